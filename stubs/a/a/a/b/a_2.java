// Stands in for a licences-dialog library's notice: one library's name, address, copyright and licence.
package a.a.a.b;

public class a_2 {
    private final String name;
    private final String url;
    private final String copyright;
    private final a.a.a.a.a_2 licence;

    public a_2(String name, String url, String copyright, a.a.a.a.a_2 licence) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.licence = licence;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCopyright() {
        return copyright;
    }

    public a.a.a.a.a_2 getLicence() {
        return licence;
    }
}
