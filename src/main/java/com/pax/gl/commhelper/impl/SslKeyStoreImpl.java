/*
 * Holds the TLS material a connection needs: a trust store, a client key store with its password,
 * and an optional trusted certificate chain, each kept in a field and returned by a getter. Stores
 * come either from a keystore stream of a named type or, for the two-stream overload, from PEM
 * private key and certificate text assembled into a new PKCS12 store. Setters replace the previous
 * value and report failure by printing the stack trace and returning false; getters return null
 * before any setter has run.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;
import android.util.Base64;

import com.pax.gl.commhelper.ISslKeyStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

class SslKeyStoreImpl implements ISslKeyStore {
	@SuppressWarnings("unused")
	private Context context;
	private KeyStore trustStore = null;
	private KeyStore keyStore = null;
	/**
	 * Set only by the typed setKeyStore overload; the PEM overload leaves it unchanged.
	 */
	private String keyStorePassword = null;
	private Certificate[] trustCertificateChain;

	public SslKeyStoreImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean setTrustStore(InputStream inputStream) {
		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			Certificate certificate = certificateFactory
					.generateCertificate(inputStream);
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream initialises an empty store so the single certificate can
			// be added under the alias "trust".
			trustStore.load(null, null);
			trustStore.setCertificateEntry("trust", certificate);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setTrustStore(InputStream inputStream, String type) {
		try {
			trustStore = KeyStore.getInstance(type);
			trustStore.load(inputStream, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setKeyStore(InputStream inputStream, String type,
			String password) {
		try {
			keyStore = KeyStore.getInstance(type);
			// A null password loads the store without a password.
			keyStore.load(inputStream, (password != null) ? password.toCharArray()
					: null);
			keyStorePassword = password;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public KeyStore getTrustStore() {
		return trustStore;
	}

	@Override
	public KeyStore getKeyStore() {
		return keyStore;
	}
	
	@Override
	public String getKeyStorePassword() {
		return keyStorePassword;
	}
	
	@Override
	public Certificate[] getTrustCertificateChain() {
		return trustCertificateChain;
	}

	@Override
	public boolean setTrustCertificateChain(InputStream[] certchain) {
		Certificate certificate = null;
		// A null or empty array clears any earlier chain and returns false.
		if ( certchain != null && certchain.length > 0 ) {
			Certificate[] chain = new Certificate[certchain.length];
			try {
				// If any certificate fails to parse, the previous chain stays assigned and the
				// partly filled array is discarded.
				for (int i = 0; i < certchain.length; i++) {
					CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
					certificate = certificateFactory.generateCertificate(certchain[i]);
					chain[i] = certificate;
				}
				trustCertificateChain = chain;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			trustCertificateChain = null;
		}
		return false;
	}
	
	@Override
	public boolean setKeyStore(InputStream p7k, InputStream pem) {
		if (p7k == null || pem == null) {
			return false;
		}

		try {
			// The first stream is read as the private key and the second as the certificate text,
			// despite the parameter names. An IllegalArgumentException from readPrivateKey is
			// unchecked and propagates to the caller.
			keyStore = buildPkcs12KeyStore(p7k, pem);
			return true;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// When building fails, keyStore keeps whatever it held before and false is returned.
		return false;
	}

	// Necessary private key and certificate(s) to create the PKCS12 structure.
	private KeyStore buildPkcs12KeyStore(InputStream pkey, InputStream pcert)
			throws KeyStoreException, IOException, NoSuchAlgorithmException,
			CertificateException, InvalidKeySpecException {
		X509Certificate[] certs = readCertificates(pcert);
		RSAPrivateKey rsapk = readPrivateKey(pkey);
		KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
		pkcs12.load(null);
		// The key entry gets its own fixed password, not keyStorePassword, with the parsed
		// certificates as its chain.
		pkcs12.setKeyEntry("pax", rsapk, "123456".toCharArray(), certs);
		return pkcs12;
	}

	private RSAPrivateKey readPrivateKey(InputStream file) throws IOException,
			InvalidKeySpecException, NoSuchAlgorithmException {
		String content;
		BufferedReader reader = new BufferedReader(new InputStreamReader(file));
		String line = reader.readLine();
		// The very first line must be a BEGIN header; otherwise the reader is closed and the
		// method throws.
		if (line != null && line.contains("BEGIN")) {
			StringBuilder builder = new StringBuilder();
			// Lines are collected up to the first one containing END, so only the first key block
			// is read.
			while (line != null && !line.contains("END")) {
				if (!line.startsWith("----")) { // skip header/footer
					builder.append(line);
				}
				line = reader.readLine();
			}
			content = builder.toString();
		} else {
			reader.close();
			throw new IllegalArgumentException("No PRIVATE KEY found");
		}
		reader.close();
		// The joined Base64 body is decoded and then parsed as PKCS#8 bytes.
		byte[] bytes = Base64.decode(content, 0);
		return parsePrivateKey(bytes);
	}

	private X509Certificate[] readCertificates(InputStream file)
			throws IOException, CertificateException {
		List<X509Certificate> x509CertificateList = new ArrayList<X509Certificate>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(file));
		String line;
		line = reader.readLine();
		while (line != null && !line.contains("BEGIN")) {
			line = reader.readLine();
		}
		if (line == null) {
			reader.close();
			throw new CertificateException("No CERTIFICATE found");
		}
		StringBuilder builder = new StringBuilder();
		// Each END line closes one block: its collected Base64 is decoded into a certificate and
		// the buffer is reset. For a file with two blocks, this yields a two-element array in file
		// order.
		while (line != null) {
			if (line.contains("END")) {
				String content = builder.toString();
				byte[] bytes = Base64.decode(content, 0);
				X509Certificate x509Certificate = parseCertificate(bytes);
				x509CertificateList.add(x509Certificate);
				builder = new StringBuilder();
			} else if (!line.startsWith("----")) {
				builder.append(line);
			}
			line = reader.readLine();
		}
		reader.close();
		return x509CertificateList.toArray(new X509Certificate[x509CertificateList.size()]);
	}

	private RSAPrivateKey parsePrivateKey(byte[] bytes)
			throws InvalidKeySpecException, NoSuchAlgorithmException {
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(bytes);
		KeyFactory factory = KeyFactory.getInstance("RSA");
		// The cast requires the PKCS#8 key to be an RSA key.
		return (RSAPrivateKey) factory.generatePrivate(spec);
	}

	private X509Certificate parseCertificate(byte[] bytes)
			throws CertificateException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		return (X509Certificate) factory
				.generateCertificate(new ByteArrayInputStream(bytes));
	}

}
