/*
 * Writes a GoogleSignInAccount and a GoogleSignInOptions to a Parcel with the library's own
 * writeToParcel, then reads each back with this package's creators and expects equal objects with
 * matching fields. A second test checks that ScopeComparator orders scopes by their URI string,
 * both forward and reversed.
 */
package signin.parcel;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {
    private static final Scope DRIVE = new Scope("https://www.googleapis.com/auth/drive.file");
    private static final Scope EMAIL = new Scope("email");

    @Test
    public void creatorsRebuildWhatTheLibraryWrote() {
        // The account is made through the library's GoogleSignInAccount.zaa factory with two
        // granted scopes, so the scope set also has to survive the round trip.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("42", "token", "a@example.com", "Ann Lee", "Ann", "Lee",
                Uri.parse("https://example.com/a.png"), 1700000000L, "obf", new HashSet<>(Arrays.asList(DRIVE, EMAIL)));
        GoogleSignInAccount account2 = (GoogleSignInAccount) new GoogleSignInAccountCreator().createFromParcel(written(account));
        assertEquals(account, account2);
        assertEquals("a@example.com", account2.getEmail());
        assertEquals("Lee", account2.getFamilyName());
        assertEquals(account.getPhotoUrl(), account2.getPhotoUrl());
        // Equality of the whole account is checked first; these field checks then pin down the
        // email, family name, photo Uri and granted scopes.
        assertEquals(account.getGrantedScopes(), account2.getGrantedScopes());

        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken("client-id").requestScopes(DRIVE)
                .setAccountName("a@example.com").setHostedDomain("example.com").build();
        // The options carry an id token client id, an extra scope, an account name and a hosted
        // domain, and all of these pass through the parcel.
        GoogleSignInOptions options2 = (GoogleSignInOptions) new GoogleSignInOptionsCreator().createFromParcel(written(options));
        assertEquals(options, options2);
        assertEquals("client-id", options2.getServerClientId());
        assertEquals(options.getAccount(), options2.getAccount());
    }

    @Test
    public void scopesSortByUri() {
        List<Scope> scopes = new ArrayList<>(Arrays.asList(DRIVE, EMAIL, new Scope("openid")));
        scopes.sort(new ScopeComparator());
        assertEquals(Arrays.asList(EMAIL, DRIVE, new Scope("openid")), scopes);
        scopes.sort(new ScopeComparator().reversed());
        // Reversing the comparator gives exactly the opposite order.
        assertEquals(Arrays.asList(new Scope("openid"), DRIVE, EMAIL), scopes);
    }

    /**
     * Writes with flags 0, then rewinds to position 0 so createFromParcel reads from the start
     * rather than from the end of the written data.
     */
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }
}
