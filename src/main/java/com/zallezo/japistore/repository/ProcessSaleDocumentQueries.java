package com.zallezo.japistore.repository;

import com.zallezo.japistore.data.model.ProcessSaleDocument;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.List;

public class ProcessSaleDocumentQueries
{
	/**
	 * Devuelve el número de documentos de venta con estado 2, 0, 3 o -1.
	 *
	 * @param realm Referencia a BD Realm.
	 * @return Número de documentos encontrados.
	 */
	public static long countPendingDocuments(Realm realm)
	{
		RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);

		query.equalTo("stateId", 2);
		query.or();
		query.equalTo("stateId", 0);
		query.or();
		query.equalTo("stateId", 3);
		query.or();
		query.equalTo("stateId", -1);

		return query.count();
	}

	/**
	 * Verifica si existen documentos con estado -1.
	 *
	 * @param realm Referencia a la base de datos Realm.
	 * @return <b>true</b> si existe alguno, <b>false</b> si no.
	 */
	public static boolean hasRejectedDocuments(Realm realm)
	{
		RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);

		query.equalTo("stateId", -1);

		return query.findFirst() != null;
	}

	/**
	 * Determina si existen documentos con estado 4 o -1.
	 *
	 * @param realm Referencia a la base de datos Realm.
	 * @return <b>true</b> si existe alguno; <b>false</b> si no.
	 */
	public static boolean hasUnsentDocuments(Realm realm)
	{
		RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);

		query.equalTo("stateId", 4);
		query.or();
		query.equalTo("stateId", -1);

		return !query.findAll().isEmpty();
	}

	/**
	 * Busca el mayor número entre los documentos del tipo dado cuyo estado no es 1.
	 *
	 * @param typeDocument Código del tipo de documento buscado.
	 * @return Mayor número de documento, o <b>null</b> si no hay documentos.
	 */
	public static Integer findMaxDocumentNumber(Realm realm, String typeDocument)
	{
		// Documents in state 1 are excluded from the search.
		RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);

		query.equalTo("typeDocument", typeDocument);
		query.notEqualTo("stateId", 1);

		List<ProcessSaleDocument> processSaleDocumentSet = query.findAll();

		if (processSaleDocumentSet.isEmpty())
			return null;

		// Starts at 0, so the result is never negative. If documents exist but none parse, the
		// result is 0, not null.
		int maxDocumentNumber = 0;
		for (ProcessSaleDocument processSaleDocument : processSaleDocumentSet)
		{
			// Numbers that are null or not plain integers are skipped. For example, "7", "12" and
			// "A3" give 12.
			String documentNumber = processSaleDocument.getSaleDocument().getNumber();

			try
			{
				int number = Integer.parseInt(documentNumber);
				maxDocumentNumber = Math.max(number, maxDocumentNumber);
			}
			catch (Exception ignored) {}
		}

		return maxDocumentNumber;
	}

	/**
	 * Determina si existen documentos con estado 2.
	 *
	 * @param realm Referencia a la base de datos Realm.
	 * @return <b>true</b> si existe alguno; <b>false</b> si no.
	 */
	public static boolean hasDraftDocuments(Realm realm)
	{
		RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);

		query.equalTo("stateId", 2);

		return query.findFirst() != null;
	}
}
