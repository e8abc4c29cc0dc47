/*
 * Converts hour and second counts to milliseconds, and encrypts or decrypts strings with AES-GCM
 * against a key ring of {:id :key} maps. encrypt takes the first entry (or a lone map) and draws a
 * fresh 12-byte IV. It returns the key's id together with Base64 of the IV followed by the
 * ciphertext and tag. decrypt finds the entry by that id, splits the IV back off and runs the
 * shared cipher helper in reverse. A missing key surfaces as an ExceptionInfo carrying status 500,
 * built by fail.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.NsForm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class utils$loading__6789__auto__ extends NsForm.Loading { utils$loading__6789__auto__() { super(); } }

final class utils$fn__loaded extends NsForm.Loaded { utils$fn__loaded() { super("galvotor.orchestrator.utils"); } }

final class utils$hours__GT_ms extends AFunction {
    public Object invoke(Object hours) {
        // Plain long arithmetic, for example 2 hours gives 2 × 3600 × 1000 = 7200000 ms. A
        // fractional value such as 1.5 is cut to 1 by the cast first, and a value that is not a
        // number fails in the cast.
        return RT.longCast(hours) * 60L * 60L * 1000L;
    }
}

final class utils$sec__GT_ms extends AFunction {
    public Object invoke(Object seconds) {
        return RT.longCast(seconds) * 1000L;
    }
}

/**
 * (encrypt key-entries plaintext): AES-GCM with the first entry of a key ring (or a single entry),
 * each entry {:id .. :key <base64 AES key>}; returns {:key_id id :data <base64 of iv and ciphertext>}.
 */
final class utils$encrypt extends AFunction {
    /**
     * Every call shares this generator, and each call draws a new IV from it, because GCM must not
     * reuse an IV under the same key.
     */
    static final SecureRandom random = new SecureRandom();

    public Object invoke(Object keyEntries, Object plaintext) {
        // A lone map serves as the key entry itself; otherwise the ring's first entry encrypts, so
        // a nil or empty ring reaches the failure below.
        Object entry = keyEntries instanceof IPersistentMap ? keyEntries : RT.first(keyEntries);
        if (entry == null)
            throw utils$decrypt.fail("orchestrator/no-encryption-key", "No encryption key is configured");
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        byte[] data = utils$decrypt.cipher(Cipher.ENCRYPT_MODE, entry, iv,
                ((String) plaintext).getBytes(StandardCharsets.UTF_8), 0);
        // The layout is IV then ciphertext. For a 5-byte plaintext GCM appends a 16-byte tag, so
        // out is 12 + 21 = 33 bytes, or 44 Base64 characters.
        byte[] out = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return RT.map(utils$decrypt.keyIdKey, String.valueOf(RT.get(entry, utils$decrypt.idKey)),
                utils$decrypt.dataKey, Base64.getEncoder().encodeToString(out));
    }
}

/** (decrypt key-entries {:key_id :data}): the plaintext, decrypted with the entry whose :id is the key id. */
final class utils$decrypt extends AFunction {
    static final Keyword keyIdKey = Keyword.intern("key_id");
    static final Keyword dataKey = Keyword.intern("data");
    static final Keyword idKey = Keyword.intern("id");
    static final Keyword keyKey = Keyword.intern("key");

    static RuntimeException fail(String kind, String msg) {
        return new ExceptionInfo(msg, RT.map(Keyword.intern("kind"), kind,
                Keyword.intern("msg"), msg, Keyword.intern("status"), 500));
    }

    /**
     * Runs one AES-GCM pass with a 128-bit tag over input from offset onward, using the entry's
     * Base64 :key. A key of the wrong length, or (when decrypting) a wrong key or altered data,
     * raises a GeneralSecurityException that leaves here wrapped unchecked.
     */
    static byte[] cipher(int mode, Object entry, byte[] iv, byte[] input, int offset) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] key = Base64.getDecoder().decode((String) RT.get(entry, keyKey));
            c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return c.doFinal(input, offset, input.length - offset);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public Object invoke(Object keyEntries, Object encrypted) {
        String keyId = String.valueOf(RT.get(encrypted, keyIdKey));
        Object entry = null;
        // Walks the ring, with a lone map wrapped as a one-element list. It stops at the first
        // entry whose printed :id equals the key id, so with duplicate ids the earlier entry wins.
        for (Object s = RT.seq(keyEntries instanceof IPersistentMap ? RT.list(keyEntries) : keyEntries);
             s != null && entry == null; s = RT.next(s))
            if (keyId.equals(String.valueOf(RT.get(RT.first(s), idKey)))) entry = RT.first(s);
        if (entry == null)
            throw fail("orchestrator/encryption-key-missing", "No encryption key with id " + keyId);
        byte[] in = Base64.getDecoder().decode((String) RT.get(encrypted, dataKey));
        // The first 12 bytes are the IV that encrypt prepended, and the cipher reads the
        // ciphertext and tag from offset 12 on.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, entry, Arrays.copyOf(in, 12), in, 12);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
