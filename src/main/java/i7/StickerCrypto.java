package i7;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Stand-in: the downloaded catalogues are the app's hidden data and are not decoded here. decrypt
 * refuses with a JCE exception, which its callers catch, so their own fallback (the bundled items)
 * runs.
 */
public final class StickerCrypto {
    private StickerCrypto() {}

    public static String decrypt(String encoded) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        throw new InvalidKeyException("hidden data: not decoded");
    }
}
