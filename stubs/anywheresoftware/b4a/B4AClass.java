// Stands in for B4A's anywheresoftware.b4a.B4AClass: the base of generated class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        @Override
        public BA getBA() {
            return ba;
        }

        @Override
        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the module's current activity when there is one, else the class's own BA. */
        @Override
        public BA getActivityBA() {
            if (ba == null) {
                return null;
            }
            BA.SharedProcessBA s = ba.sharedProcessBA;
            if (s != null && s.activityBA != null) {
                BA a = s.activityBA.get();
                if (a != null) {
                    return a;
                }
            }
            return ba;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, true);
        }
    }
}
