/*
 * Stand-in for the update server, which can't be had here: a small HTTP server that answers each
 * request from the files under FOLDER, 200 when the file at the request's path exists and 404
 * when it doesn't. The program reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so the request target is the whole URL and only its path is used.
 *
 * Run as: java stubs/UpdateServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

public class UpdateServer {

    public static void main(String[] args) throws Exception {
        File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            File page = new File(folder, exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(page.isFile() ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Update server on port " + args[0] + " serving " + folder.getAbsolutePath());
    }
}
