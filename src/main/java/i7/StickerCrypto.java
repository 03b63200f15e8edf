package i7;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Where the app hid its catalogues' key. It is not rebuilt: decrypting always refuses, and the
 * callers' fallback (the bundled packs) runs.
 */
public final class StickerCrypto {
    private StickerCrypto() {}

    public static String decrypt(String data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        throw new InvalidKeyException("The catalogue key is not available");
    }
}
