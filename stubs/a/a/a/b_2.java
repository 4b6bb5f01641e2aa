// Stands in for a licences-dialog library's dialog and its builder (a small working one of its own): one
// dialog listing each notice's name, address, copyright and licence name.
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;

import a.a.a.b.b;

public class b_2 {
    private final AlertDialog dialog;

    private b_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** show(). */
    public void b() {
        dialog.show();
    }

    public static class a_2 {
        private final Context context;
        private b notices = new b();
        private boolean includeOwnLicence;

        public a_2(Context context) {
            this.context = context;
        }

        /** setNotices(notices). */
        public a_2 a(b notices) {
            this.notices = notices;
            return this;
        }

        /** setIncludeOwnLicense(include): adds a notice for this dialog stand-in itself. */
        public a_2 a(boolean includeOwnLicence) {
            this.includeOwnLicence = includeOwnLicence;
            return this;
        }

        /** build(). */
        public b_2 a() {
            StringBuilder text = new StringBuilder();
            for (a.a.a.b.a_2 notice : notices.getNotices()) {
                append(text, notice);
            }
            if (includeOwnLicence) {
                append(text, new a.a.a.b.a_2("Licences dialog",
                        null, "A stand-in for a licences-dialog library, written for this app's build", null));
            }
            return new b_2(new AlertDialog.Builder(context)
                    .setTitle("Notices")
                    .setMessage(text.toString().trim())
                    .setPositiveButton("Close", null)
                    .create());
        }

        private static void append(StringBuilder text, a.a.a.b.a_2 notice) {
            text.append(notice.getName()).append('\n');
            if (notice.getUrl() != null) {
                text.append(notice.getUrl()).append('\n');
            }
            text.append(notice.getCopyright()).append('\n');
            if (notice.getLicence() != null) {
                text.append(notice.getLicence().getName()).append('\n');
            }
            text.append('\n');
        }
    }
}
