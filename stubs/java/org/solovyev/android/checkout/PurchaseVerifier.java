// Stand-in for the purchase verifier of the Checkout library (field a of a purchase flow): keeps
// the purchases whose signature the app's licence key verifies (SHA1withRSA) and hands them to the
// listener. A key that is not a valid base64 X.509 RSA key verifies nothing.
package org.solovyev.android.checkout;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public final class PurchaseVerifier
{
    private final String publicKey;

    PurchaseVerifier(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public void a(List<y> purchases, ae listener)
    {
        List<y> verified = new ArrayList<>();
        for (y purchase : purchases)
        {
            if (verify(purchase))
            {
                verified.add(purchase);
            }
        }
        listener.a(verified);
    }

    private boolean verify(y purchase)
    {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(purchase.signature))
        {
            return false;
        }
        try
        {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(purchase.data.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(purchase.signature, Base64.DEFAULT));
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            return false;
        }
    }
}
