// Stand-in for the Firebase analytics connector's "clx" (Crashlytics) helper; B is the connector listener it reports to.
package j5;

public class f {
    public Object B;
}
