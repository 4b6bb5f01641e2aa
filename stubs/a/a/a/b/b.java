// Stands in for a licences-dialog library's notice list.
package a.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<a_2> notices = new ArrayList<>();

    /** addNotice(notice). */
    public void a(a_2 notice) {
        notices.add(notice);
    }

    public List<a_2> getNotices() {
        return notices;
    }
}
