/*
 * Row type of the history list; it adds nothing to CardTransaction.
 */
package pe.telteza.visanet.events.history;

import app.pos.CardTransaction;

public class Transaction extends CardTransaction {}
