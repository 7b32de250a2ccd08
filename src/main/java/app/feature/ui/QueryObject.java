/*
 * Immutable value holding a title resource id, a directory and a flag, compared by all three
 * fields.
 */
package app.feature.ui;

import kotlin.jvm.internal.Intrinsics;

public final class QueryObject {
    public final int titleRes;
    public final String dir;
    public final int flag;

    public QueryObject(int titleRes, String dir, int flag) {
        // A null dir is rejected here, so hashCode can call dir.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(dir, "dir");
        this.titleRes = titleRes;
        this.dir = dir;
        this.flag = flag;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final String getDir() {
        return this.dir;
    }

    public final int getFlag() {
        return this.flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryObject)) {
            return false;
        }
        QueryObject that = (QueryObject) obj;
        if (this.titleRes != that.titleRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dir, that.dir)) {
            return false;
        }
        return this.flag == that.flag;
    }

    @Override
    public int hashCode() {
        // Example: titleRes 1, dir "a" (hash 97) and flag 0 give (31*1+97)*31+0 = 3968.
        int result = Integer.hashCode(this.titleRes);
        result = 31 * result + this.dir.hashCode();
        result = 31 * result + Integer.hashCode(this.flag);
        return result;
    }

    @Override
    public String toString() {
        return "QueryObject(titleRes=" + this.titleRes + ", dir=" + this.dir + ", flag=" + this.flag + ")";
    }
}
