/*
 * Enumerates pinpad models; PinpadManager builds a driver only for the first constant.
 */
package app.pos;

public enum PinpadModel {
    PINPAD_DATECS(1),
    PINPAD_DATECS_2(2),
    PINPAD_DATECS_3(3);

    PinpadModel(long id) {
    }

}
