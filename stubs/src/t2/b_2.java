// Stand-in for the server-side ad SDK's minified Room DAO (t2.b_2) that OblenoCoreDatabase hands
// out; nothing calls its members.
package t2;

public interface b_2 {
}
