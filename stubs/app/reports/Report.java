// Stand-in for a Crashlytics report.
package app.reports;

public class Report {
    public final String reportId;

    public Report(String reportId) {
        this.reportId = reportId;
    }
}
