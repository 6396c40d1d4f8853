/*
 * Serializable holder whose message is fetched by integer key from AppConstants.errorMessages and
 * cast to String.
 */
package app.pos;

import java.io.Serializable;

public class MessageHolder implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void loadMessage(int value) {
        this.message = (String) AppConstants.errorMessages.get(value);
    }
}
