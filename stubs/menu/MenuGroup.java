// Stand-in for androidx's MenuBuilder: the menu a presenter callback is told about.
package menu;

public class MenuGroup {
}
