/*
 * Rebuilds a GoogleSignInOptions from a SafeParcelable-format Parcel. It walks the tagged fields
 * up to the end offset given by the object header, and keeps field ids 1 to 10 in locals. The
 * booleans default to false, the version code to 0, and the other fields to null when absent.
 * After ensureAtEnd confirms the read stopped exactly at the end, the library constructor is
 * called by reflection with the locals in field-id order.
 */
package signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop below reads only up to the end offset this call returns.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ArrayList<Scope> scopes = null;
        Account account = null;
        String serverClientId = null;
        String hostedDomain = null;
        ArrayList<GoogleSignInOptionsExtensionParcelable> extensions = null;
        String logSessionId = null;
        boolean idTokenRequested = false;
        boolean serverAuthCodeRequested = false;
        boolean forceCodeForRefreshToken = false;
        // Fields may come in any order. A repeated id overwrites the earlier value, and unknown
        // ids are skipped by their encoded size.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    idTokenRequested = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    serverAuthCodeRequested = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    forceCodeForRefreshToken = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    serverClientId = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    hostedDomain = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    // Each element is read with the extension's own CREATOR into a typed list.
                    extensions = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    logSessionId = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the fields did not end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 10 in order: the scopes, the account, the three
        // booleans, two strings, the extensions and the last string. The constructor is
        // package-private in the library, so it is reached through reflection.
        try {
            // The scopes and extensions are declared as ArrayList here, not List, because
            // getDeclaredConstructor needs the exact parameter types.
            Constructor<GoogleSignInOptions> constructor = GoogleSignInOptions.class.getDeclaredConstructor(int.class, ArrayList.class, Account.class, boolean.class, boolean.class, boolean.class, String.class, String.class, ArrayList.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        } catch (ReflectiveOperationException e) {
            // Wraps checked reflective failures, such as a missing constructor or an access error,
            // in an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array so that Parcel array reads get GoogleSignInOptions elements.
        return new GoogleSignInOptions[size];
    }
}
