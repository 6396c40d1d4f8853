/*
 * Maps integer codes to Spanish user messages. Keys are autoboxed Integers, so a lookup must pass
 * an int or Integer such as get(507); a Long or String key finds nothing.
 */
package app.pos;

import java.util.HashMap;

final class ErrorMessages extends HashMap {

	ErrorMessages() {
		put(504, "Pinpad no reconocido.\nComunicarse con ExamplePay.");
		put(507, "Operación cancelada.");
		put(502, "Verifique la conexión con el mPOS");
		put(503, "Bluetooth no soportado en este equipo");
		put(508, "El Bluetooth está apagado");
		put(509, "No se pudo inicializar el terminal");
		put(510, "Monto máximo hasta 99999.99");
		put(511, "Monto debe ser mayor a 0.01");
		put(512, "Número de referencia no debe exceder de 15 caracteres");
		put(501, "No hay conexión a internet, verifique su conexión");
	}

}
