package app.card;

import app.pos.CardValidationResult;

/**
 * Receives the card that CardValidationFragment read and validated.
 */
public interface CardValidationListener {

    void onCardValidated(CardValidationResult cardValidationResult);
}
