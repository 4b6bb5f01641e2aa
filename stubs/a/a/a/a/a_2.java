// Stands in for a licences-dialog library's Apache 2.0 licence entry; the dialog shows its name.
package a.a.a.a;

public class a_2 {
    public String getName() {
        return "Apache License, Version 2.0";
    }
}
