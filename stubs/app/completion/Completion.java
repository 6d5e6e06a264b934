// Stand-in for the Crashlytics completion source of one sent report.
package app.completion;

import app.reports.Report;

import java.util.concurrent.CompletableFuture;

public class Completion extends CompletableFuture<Report> {
}
