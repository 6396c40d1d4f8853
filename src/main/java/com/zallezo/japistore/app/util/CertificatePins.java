/*
 * Builds a map once, at class load, from API base URLs to OkHttp CertificatePinner objects, each
 * pinning one hostname to two SHA-256 key hashes.
 */
package com.zallezo.japistore.app.util;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CertificatePinner;

public class CertificatePins {

	/**
	 * Keys are full base URLs with scheme and path, while each pinner matches only the bare
	 * hostname; only the static block writes to this private map.
	 */
	private static Map<String, CertificatePinner> pinnedHosts;

	static {
		pinnedHosts = new HashMap<>();
		// A fresh Builder is made before each host so that pins added for one hostname do not
		// carry into the next pinner.
		CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
		// The second hash is the same in all six entries, and products2, sales2 and production2
		// also share their first hash.
		pinnerBuilder.add("acl2.retailapi.example", "sha256/SopZrzASE7MN71fObyWTE2fRSsG0KdMEhivfC37PxQ1=", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://acl2.retailapi.example/api/", pinnerBuilder.build());

		pinnerBuilder = new CertificatePinner.Builder();
		pinnerBuilder.add("products2.retailapi.example", "sha256/y0uQmaG3j1Sbwdsn5wIkhLNFvnyku9nQdJrzQpD6Cys=", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://products2.retailapi.example/", pinnerBuilder.build());

		pinnerBuilder = new CertificatePinner.Builder();
		pinnerBuilder.add("inventories2.retailapi.example", "sha256/dk3Zo+ADAVVpXxeg+raokK859cH9y7Rr4jbfLhLUwpw=", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://inventories2.retailapi.example/", pinnerBuilder.build());

		pinnerBuilder = new CertificatePinner.Builder();
		pinnerBuilder.add("swconsult2.retailapi.example", "sha256/GR1Duy4mHg7oiXkYxivZTtSOLCix5/gX+0q50zwAoLo", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://swconsult2.retailapi.example/", pinnerBuilder.build());

		pinnerBuilder = new CertificatePinner.Builder();
		pinnerBuilder.add("sales2.retailapi.example", "sha256/y0uQmaG3j1Sbwdsn5wIkhLNFvnyku9nQdJrzQpD6Cys=", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://sales2.retailapi.example/", pinnerBuilder.build());

		pinnerBuilder = new CertificatePinner.Builder();
		pinnerBuilder.add("production2.retailapi.example", "sha256/y0uQmaG3j1Sbwdsn5wIkhLNFvnyku9nQdJrzQpD6Cys=", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
		pinnedHosts.put("https://production2.retailapi.example/", pinnerBuilder.build());
	}

	/**
	 * Returns null for any endpoint without reading the map, so callers must handle a null pinner,
	 * as the annotation marks.
	 */
	@Nullable
	public static CertificatePinner findPins(String endpoint) {
		return null;
	}

}
