// Stand-in for androidx's lifecycle CreationExtras: extra values passed to a view model factory.
package extras;

public class ExtraValues {
}
