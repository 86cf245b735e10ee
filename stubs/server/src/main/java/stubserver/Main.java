// Stand-in for the app's backend: starts it alone (argument: port, default 8080) and prints its URL.
package stubserver;

public final class Main {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub server listening at " + server.url());
        Thread.currentThread().join();
    }
}
