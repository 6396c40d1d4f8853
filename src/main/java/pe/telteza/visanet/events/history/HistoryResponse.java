/*
 * Serializable holder for a response message and an untyped list of items, filled through setters.
 * Both stay null until they are set.
 */
package pe.telteza.visanet.events.history;

import java.io.Serializable;
import java.util.List;

public class HistoryResponse implements Serializable {

    private String message;
    private List items;

    public String getMessage() {
        return message;
    }

    public List getItems() {
        return items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List items) {
        this.items = items;
    }

}
