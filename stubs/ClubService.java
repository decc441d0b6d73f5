/*
 * Stand-in for the club's web service, which can't be had here: a small HTTP server on
 * 127.0.0.1:80 that answers the app's requests from the data files in stubs/data. Each request is
 * answered by the last segment of its path, whatever the host and folder; stubs/hosts points the
 * app's host names at this machine.
 *
 * Run from the project's root: java stubs/ClubService.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClubService {

    static final Path DADES = Paths.get("stubs", "data");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ClubService: http://127.0.0.1:80/");
    }

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", ClubService::respon);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    static void respon(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String servei = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Map<String, String> params = parametres(exchange.getRequestURI().getRawQuery());
        String cos;
        switch (servei) {
            case "": // comprovació de connexió
                cos = "OK";
                break;
            case "serviceFotoPlantilles":
                Path foto = DADES.resolve("foto" + params.get("id_equip") + ".png");
                cos = Files.exists(foto) ? "{\"foto\":\""
                        + Base64.getEncoder().encodeToString(Files.readAllBytes(foto)) + "\"}" : null;
                break;
            case "serviceResultats":
                cos = json(darreraJornadaJugada(filtra(taula("serviceJornades"), params)));
                break;
            case "serviceClassifi":
                cos = json(classificacio(filtra(taula("serviceJornades"), params)));
                break;
            default:
                cos = Files.exists(DADES.resolve(servei + ".tsv")) ? json(filtra(taula(servei), params)) : null;
        }
        byte[] bytes = (cos == null ? "Not found" : cos).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(cos == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parametres(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String parell : query.split("&")) {
                String[] kv = parell.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> taula(String nom) throws IOException {
        List<String> linies = Files.readAllLines(DADES.resolve(nom + ".tsv"), StandardCharsets.UTF_8);
        String[] columnes = linies.get(0).split("\t");
        List<Map<String, String>> files = new ArrayList<>();
        for (String linia : linies.subList(1, linies.size())) {
            if (linia.isEmpty()) {
                continue;
            }
            String[] valors = linia.split("\t", -1);
            Map<String, String> fila = new LinkedHashMap<>();
            for (int i = 0; i < columnes.length; i++) {
                fila.put(columnes[i], valors[i]);
            }
            files.add(fila);
        }
        return files;
    }

    /** Keeps the rows whose columns equal every query parameter that names a column. */
    static List<Map<String, String>> filtra(List<Map<String, String>> files, Map<String, String> params) {
        List<Map<String, String>> resultat = new ArrayList<>();
        for (Map<String, String> fila : files) {
            boolean coincideix = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (fila.containsKey(param.getKey()) && !fila.get(param.getKey()).equals(param.getValue())) {
                    coincideix = false;
                }
            }
            if (coincideix) {
                resultat.add(fila);
            }
        }
        return resultat;
    }

    /** Goals of a played match ("4-2"), or null while it has no result. */
    static int[] gols(Map<String, String> partit) {
        String resultat = partit.get("resultat");
        if (!resultat.matches("\\d+-\\d+")) {
            return null;
        }
        String[] parts = resultat.split("-");
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** The matches of the last matchday that has a result. */
    static List<Map<String, String>> darreraJornadaJugada(List<Map<String, String>> partits) {
        int darrera = 0;
        for (Map<String, String> partit : partits) {
            if (gols(partit) != null) {
                darrera = Math.max(darrera, Integer.parseInt(partit.get("jornada")));
            }
        }
        return filtra(partits, Map.of("jornada", String.valueOf(darrera)));
    }

    /** The table of the played matches: 3 points a win, 1 a draw; best first. */
    static List<Map<String, String>> classificacio(List<Map<String, String>> partits) {
        // per equip: punts, jugats, guanyats, empatats, perduts, gols a favor, gols en contra
        Map<String, int[]> equips = new LinkedHashMap<>();
        for (Map<String, String> partit : partits) {
            int[] local = equips.computeIfAbsent(partit.get("nomequip1"), k -> new int[7]);
            int[] visitant = equips.computeIfAbsent(partit.get("nomequip2"), k -> new int[7]);
            int[] gols = gols(partit);
            if (gols != null) {
                suma(local, gols[0], gols[1]);
                suma(visitant, gols[1], gols[0]);
            }
        }
        List<Map.Entry<String, int[]>> ordre = new ArrayList<>(equips.entrySet());
        ordre.sort(Comparator.comparingInt((Map.Entry<String, int[]> e) -> -e.getValue()[0])
                .thenComparingInt(e -> e.getValue()[6] - e.getValue()[5])
                .thenComparingInt(e -> -e.getValue()[5]));
        List<Map<String, String>> taula = new ArrayList<>();
        for (Map.Entry<String, int[]> equip : ordre) {
            int[] v = equip.getValue();
            Map<String, String> fila = new LinkedHashMap<>();
            fila.put("nom_equip", equip.getKey());
            fila.put("punts", String.valueOf(v[0]));
            fila.put("parj", String.valueOf(v[1]));
            fila.put("parg", String.valueOf(v[2]));
            fila.put("pare", String.valueOf(v[3]));
            fila.put("parp", String.valueOf(v[4]));
            fila.put("golf", String.valueOf(v[5]));
            fila.put("golc", String.valueOf(v[6]));
            taula.add(fila);
        }
        return taula;
    }

    static void suma(int[] equip, int favor, int contra) {
        int resultat = Integer.compare(favor, contra);
        equip[0] += resultat > 0 ? 3 : resultat == 0 ? 1 : 0;
        equip[1]++;
        equip[resultat > 0 ? 2 : resultat == 0 ? 3 : 4]++;
        equip[5] += favor;
        equip[6] += contra;
    }

    /** A JSON array of objects with string values; characters outside ASCII go as \\u escapes. */
    static String json(List<Map<String, String>> files) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> fila : files) {
            sb.append(sb.length() > 1 ? ",\n{" : "\n{");
            String separador = "";
            for (Map.Entry<String, String> camp : fila.entrySet()) {
                sb.append(separador).append(text(camp.getKey())).append(':').append(text(camp.getValue()));
                separador = ",";
            }
            sb.append('}');
        }
        return sb.append("\n]").toString();
    }

    static String text(String valor) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : valor.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
