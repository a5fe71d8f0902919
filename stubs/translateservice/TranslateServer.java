// Stand-in for the web translation service that TranslateTask asks (JDK only, on 127.0.0.1): it
// reads sl, tl and q and answers {"sentences":[{"trans":...},...]}, one entry a sentence of q,
// each word put through a small word table; a word the table lacks stays as it is.
package translateservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateServer {
    private static final String[] LANGUAGES = {"en", "ar", "fr"};
    private static final String[][] WORDS = {
            {"hello", "مرحبا", "bonjour"},
            {"world", "العالم", "monde"},
            {"good", "جيد", "bon"},
            {"morning", "صباح", "matin"},
            {"friend", "صديق", "ami"},
            {"book", "كتاب", "livre"},
            {"thank", "شكرا", "merci"},
            {"you", "أنت", "vous"},
    };
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    /** Starts the server on 127.0.0.1 and the given port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
            }
            byte[] body = translate(query.get("q"), query.get("sl"), query.get("tl")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String translate(String text, String from, String to) {
        int fromColumn = column(from), toColumn = column(to);
        StringBuilder json = new StringBuilder("{\"sentences\":[");
        // The lookbehind splits after each ".", "!" or "?" and keeps the mark, so the space after
        // it begins the next sentence.
        String[] sentences = text.split("(?<=[.!?])");
        for (int i = 0; i < sentences.length; i++) {
            Matcher word = WORD.matcher(sentences[i]);
            StringBuffer trans = new StringBuffer();
            // Each run of letters is replaced on its own and spaces and marks are kept, so word
            // order never changes, whereas the real service translates whole sentences.
            while (word.find()) {
                word.appendReplacement(trans, Matcher.quoteReplacement(lookUp(word.group(), fromColumn, toColumn)));
            }
            word.appendTail(trans);
            json.append(i > 0 ? "," : "").append("{\"trans\":\"")
                    .append(trans.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"))
                    .append("\"}");
        }
        return json.append("]}").toString();
    }

    private static int column(String language) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        return -1;
    }

    private static String lookUp(String word, int fromColumn, int toColumn) {
        for (String[] row : WORDS) {
            // A language code outside en, ar and fr gives column -1, and then every word comes
            // back unchanged.
            if (fromColumn >= 0 && toColumn >= 0 && row[fromColumn].equalsIgnoreCase(word)) {
                return row[toColumn];
            }
        }
        return word;
    }
}
