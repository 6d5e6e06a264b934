// Stand-in for DynamiteModule.VersionPolicy.SelectionResult: the versions seen and the choice (1 remote, -1 local,
// 0 none).
package choice;

public class VersionChoice {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
