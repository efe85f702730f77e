import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's server, which can't be had: it answers the three pages the game asks
 * for (news, score upload with ranking, team cheer) from what it is sent and from the news it is
 * started with. The game reaches it as its HTTP proxy (-Dhttp.proxyHost, -Dhttp.proxyPort), so the
 * game's own URLs stay as written.
 *
 * Start: java stubs/GameServer.java PORT "title|body" ["title|body" ...]
 */
public class GameServer {

    private final HttpServer server;
    private final List<String[]> news = new ArrayList<>();
    private final Map<String, Integer> scores = new HashMap<>();
    private final Map<String, Integer> cheers = new HashMap<>();

    public GameServer(int port, String... messages) throws Exception {
        for (String message : messages) {
            news.add(message.split("\\|", 2));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Agame/PromoMsg.jsp", e -> reply(e, newsPage(query(e))));
        server.createContext("/Agame/PromoScore.jsp", e -> reply(e, rankingPage(query(e))));
        server.createContext("/Agame/TeamCheer.jsp", e -> reply(e, cheerPage(body(e))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many cheers a team has been sent. */
    public synchronized int cheersFor(String team) {
        return cheers.getOrDefault(team, 0);
    }

    private synchronized String newsPage(Map<String, String> query) {
        String[] message = news.get((Integer.parseInt(query.get("msgid")) - 1) % news.size());
        return "<msgtitle>" + message[0] + "</msgtitle><msg>" + message[1] + "</msg>\n";
    }

    /** Keeps each phone's latest score and answers its score, its rank and the first three. */
    private synchronized String rankingPage(Map<String, String> query) {
        String phone = query.get("cellnum");
        int score = Integer.parseInt(query.get("score"));
        scores.put(phone, score);
        List<Map.Entry<String, Integer>> ranking = new ArrayList<>(scores.entrySet());
        ranking.sort((a, b) -> b.getValue() - a.getValue());
        int rank = 1;
        while (!ranking.get(rank - 1).getKey().equals(phone)) {
            rank++;
        }
        StringBuilder page = new StringBuilder("<iscore>" + score + "</iscore><rank>" + rank + "</rank>");
        for (Map.Entry<String, Integer> entry : ranking.subList(0, Math.min(3, ranking.size()))) {
            page.append("<cellnum>").append(entry.getKey()).append("</cellnum><score>")
                    .append(entry.getValue()).append("</score>");
        }
        return page.append('\n').toString();
    }

    private synchronized String cheerPage(String body) {
        String team = body.startsWith("request=") ? body.substring(8) : "";
        if (team.isEmpty()) {
            return "<ret>1</ret>\n";
        }
        cheers.merge(team, 1, Integer::sum);
        return "<ret>0</ret>\n";
    }

    private static Map<String, String> query(HttpExchange e) {
        Map<String, String> values = new HashMap<>();
        String query = e.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    private static String body(HttpExchange e) throws java.io.IOException {
        InputStream in = e.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void reply(HttpExchange e, String page) throws java.io.IOException {
        byte[] bytes = page.getBytes("UTF-8");
        e.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        String[] messages = java.util.Arrays.copyOfRange(args, 1, args.length);
        GameServer server = new GameServer(Integer.parseInt(args[0]), messages);
        System.out.println("game server stand-in on 127.0.0.1:" + server.port());
    }
}
