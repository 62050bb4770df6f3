// Small stand-in for the back-office DataSnap server (TServerMethods1 over REST) that the app calls.
// It answers from its own data file, filtered by the arguments, keeps what the app sends (in memory
// and as JSON files in a folder) and refuses (HTTP 403) a device its data file does not list.
// Wire format: POST /datasnap/rest/TServerMethods1/<Method>, body a JSON array of the arguments,
// HTTP basic authentication whose password is the device id, reply {"result":[value]} or {"error":"text"}.
// Start: mvn -q test-compile exec:java -Dexec.mainClass=servidor.ServidorDataSnap -Dexec.classpathScope=test -Dexec.arguments="8080"
// (arguments: port, 0 = a free one, default 8080; data file, default stubs/servidor/dados.json).
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServidorDataSnap {

    private static final String CAMINHO = "/datasnap/rest/TServerMethods1/";
    private static final JsonPrimitive OK = new JsonPrimitive("OK");

    private final File arquivoDados;
    private final File pastaRecebidos;
    private final JsonObject dados;
    private final Map<String, List<JsonObject>> recebidos = new HashMap<>();
    private int erros;
    private HttpServer http;

    /** Reads the data file; what the app sends is written into pastaRecebidos. */
    public ServidorDataSnap(File arquivoDados, File pastaRecebidos) throws IOException {
        this.arquivoDados = arquivoDados;
        this.pastaRecebidos = pastaRecebidos;
        try (Reader leitor = new InputStreamReader(new FileInputStream(arquivoDados), StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(leitor).getAsJsonObject();
        }
    }

    /** Listens on 127.0.0.1 at the port (0 = a free one) and returns the port in use. */
    public int iniciar(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext(CAMINHO, this::atender);
        http.start();
        return getPorta();
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    /** What the app sent to a Set* method, in order (SetArquivo's file name under "nomeArquivo"). */
    public synchronized List<JsonObject> recebidos(String metodo) {
        return new ArrayList<>(recebidos.getOrDefault(metodo, Collections.emptyList()));
    }

    private synchronized void atender(HttpExchange troca) throws IOException {
        String metodo = troca.getRequestURI().getPath().substring(CAMINHO.length());
        JsonObject resposta = new JsonObject();
        int status = 200;
        if (!autorizado(troca.getRequestHeaders().getFirst("Authorization"))) {
            status = 403;
            resposta.addProperty("error", "Forbidden");
        } else {
            try (Reader corpo = new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonArray resultado = new JsonArray();
                resultado.add(executar(metodo, JsonParser.parseReader(corpo).getAsJsonArray()));
                resposta.add("result", resultado);
            } catch (IOException | RuntimeException e) {
                status = 500;
                resposta.addProperty("error", e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
        System.out.println(metodo + " -> " + status);
        byte[] bytes = resposta.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }

    /** The basic-auth password is the device id, which must be among DISPOSITIVOS. */
    private boolean autorizado(String cabecalho) {
        if (cabecalho == null || !cabecalho.startsWith("Basic ")) {
            return false;
        }
        String credenciais = new String(Base64.getDecoder().decode(cabecalho.substring(6).trim()), StandardCharsets.UTF_8);
        return lista("DISPOSITIVOS").contains(new JsonPrimitive(credenciais.substring(credenciais.indexOf(':') + 1)));
    }

    private JsonElement executar(String metodo, JsonArray args) throws IOException {
        switch (metodo) {
            case "EchoString":
                return args.get(0);
            case "GetArquivoBase64":
                return new JsonPrimitive(base64(args.get(0).getAsString()));
            case "GetJSONListaEmpresas":
                return lista("EMPRESAS");
            case "GetJSONListaMotoristas":
                return lista("MOTORISTAS");
            case "GetJSONListaProdutos":
                return lista("PRODUTOS");
            case "GetJSONListaTipoPagamentos":
                return lista("TIPOS_PAGAMENTO");
            case "GetJSONListaFormaPagamatos":
                return lista("FORMAS_PAGAMENTO");
            case "GetJSONListaFornecedores":
                return lista("FORNECEDORES");
            case "GetJSONListaGrupos":
                return lista("GRUPOS");
            case "GetJSONListaGrupoClientes":
                return lista("GRUPOS_CLIENTES");
            case "GetJSONListaFormPagClientes":
                return lista("CLI_FORM_PAG");
            case "GetJSONListaTipoPagClientes":
                return lista("CLI_TIPO_PAG");
            case "GetJSONListaCategor":
                return categorias(args.get(0).getAsJsonObject());
            case "GetJSONViagemMotorista3":
                return viagem(args.get(0).getAsJsonObject());
            case "GetJSONCargaMotorista":
                return cargas(args.get(0).getAsString(), args.get(1).getAsString());
            case "GetJSONListaVendasMotorista":
                return vendas(filtrar("CARGAS", "COD_VIAGEM", Collections.singleton(args.get(0).getAsString())));
            case "ValidaJSONViagem":
                return validar(args.get(0).getAsJsonObject());
            case "SetJSONErro": {
                JsonObject erro = receber(metodo, args);
                return new JsonPrimitive(erro.has("CODIGO") ? texto(erro, "CODIGO") : String.valueOf(++erros));
            }
            case "SetJSONStatusCarga": {
                JsonObject situacao = receber(metodo, args);
                obter("CARGAS", "COD_BORD", texto(situacao, "COD_BORD").replaceFirst("^0+", "")).add("SITUACAO", situacao.get("SITUACAO"));
                return OK;
            }
            case "SetJSONEntregaMotorista":
                entrega(receber(metodo, args));
                return OK;
            case "SetJSONViagemMotorista": {
                JsonObject viagem = receber(metodo, args);
                copiar(viagem, obter("VIAGENS", "COD_VIAGEM", texto(viagem, "CODIGO")));
                return OK;
            }
            case "SetJSONDevolucaoMotorista":
                devolucao(receber(metodo, args));
                return OK;
            case "SetJSONAbastecimentoMotorista":
            case "SetJSONJornadaMotorista":
            case "SetJSONDespesaMotorista":
                receber(metodo, args);
                return OK;
            case "SetArquivo": {
                JsonObject arquivo = receber(metodo, args);
                salvarArquivo(texto(arquivo, "nomeArquivo"), texto(arquivo, "buffer"));
                return new JsonPrimitive(true);
            }
            case "SetArquivoBanco": {
                JsonObject arquivo = receber(metodo, args);
                salvarArquivo(texto(arquivo, "NOME_ARQ"), texto(arquivo, "BUFFER"));
                return new JsonPrimitive(true);
            }
            default:
                throw new IllegalArgumentException("Método desconhecido: " + metodo);
        }
    }

    /** Element 0: the driver's trip with its clients, cities, products and pending returns, or a status code. */
    private JsonArray viagem(JsonObject parametros) {
        JsonArray resposta = new JsonArray();
        String codViagem = texto(parametros, "COD_VIAGEM");
        JsonObject viagem = viagemDoMotorista(codViagem, texto(parametros, "COD_ENTREGADOR"));
        JsonArray cargas = cargas(codViagem, texto(parametros, "COD_ENTREGADOR"));
        if (viagem == null) {
            resposta.add("NAO_ENCONTRADO");
        } else if (cargas.size() == 0 && !"S".equals(texto(parametros, "IGNORA_ERROS"))) {
            resposta.add("N_CARGAS");
        } else {
            JsonArray vendas = vendas(cargas);
            Set<String> clientes = valores(vendas, "COD_CLI");
            Set<String> produtos = new HashSet<>();
            for (JsonElement venda : vendas) {
                produtos.addAll(valores(venda.getAsJsonObject().getAsJsonArray("ITENS"), "COD_PROD"));
            }
            JsonArray devolucoes = new JsonArray();
            for (JsonElement devolucao : filtrar("DEVOLUCOES", "COD_CLI", clientes)) {
                if (codViagem.equals(texto(devolucao, "COD_VIAGEM")) && !"0".equals(texto(devolucao, "SITUACAO"))) {
                    devolucoes.add(devolucao);
                }
            }
            JsonObject completa = viagem.deepCopy();
            completa.add("CLIENTES", filtrar("CLIENTES", "COD_CLI", clientes));
            completa.add("CIDADES", filtrar("CIDADES", "COD_CID", valores(completa.getAsJsonArray("CLIENTES"), "COD_CID")));
            completa.add("PRODUTOS", filtrar("PRODUTOS", "PROD", produtos));
            completa.add("DEVOLUCOES", devolucoes);
            resposta.add(completa);
        }
        return resposta;
    }

    private JsonObject viagemDoMotorista(String codViagem, String codMotorista) {
        JsonObject viagem = procurar("VIAGENS", "COD_VIAGEM", codViagem);
        return viagem != null && texto(viagem, "COD_MOTORISTA").equals(codMotorista) ? viagem : null;
    }

    /** The trip's loads delivered by the driver. */
    private JsonArray cargas(String codViagem, String codEntregador) {
        JsonArray cargas = new JsonArray();
        for (JsonElement carga : filtrar("CARGAS", "COD_VIAGEM", Collections.singleton(codViagem))) {
            if (codEntregador.equals(texto(carga, "COD_ENTREGADOR"))) {
                cargas.add(carga);
            }
        }
        return cargas;
    }

    /** The orders (with ITENS) of the loads. */
    private JsonArray vendas(JsonArray cargas) {
        return filtrar("VENDAS", "COD_BORD", valores(cargas, "COD_BORD"));
    }

    /** The categories whose keys match every pair of the request, e.g. {"SGIENTREGA":"S"}. */
    private JsonArray categorias(JsonObject parametros) {
        JsonArray categorias = new JsonArray();
        for (JsonElement categoria : lista("CATEGORIAS")) {
            boolean confere = true;
            for (String chave : parametros.keySet()) {
                confere &= parametros.get(chave).getAsString().equals(texto(categoria, chave));
            }
            if (confere) {
                categorias.add(categoria);
            }
        }
        return categorias;
    }

    /** The trip may be finished when it is the driver's and not finished yet. */
    private JsonObject validar(JsonObject viagem) {
        JsonObject atual = viagemDoMotorista(texto(viagem, "COD_VIAGEM"), texto(viagem, "COD_FUNC"));
        JsonArray msgs = new JsonArray();
        if (atual == null || "3".equals(texto(atual, "SITUACAO"))) {
            JsonObject msg = new JsonObject();
            msg.addProperty("MSG", atual == null ? "Viagem não encontrada para este motorista." : "Viagem já finalizada.");
            msgs.add(msg);
        }
        JsonObject resposta = new JsonObject();
        resposta.addProperty("SUCESSO", msgs.size() == 0 ? "S" : "N");
        resposta.add("MSGS", msgs);
        return resposta;
    }

    /** A delivered or cancelled check-in marks its orders; its returns are kept as returns. */
    private void entrega(JsonObject entrega) {
        String situacao = texto(entrega, "SITUACAO");
        String codigo = "ENTREGUE".equals(situacao) ? "E" : "CANCELADO".equals(situacao) ? "C" : null;
        if (codigo != null) {
            for (JsonElement item : entrega.getAsJsonArray("ITENS")) {
                JsonObject venda = obter("VENDAS", "COD_PED", texto(item, "COD_PED"));
                venda.addProperty("SITUACAO_ENTREGA", codigo);
                venda.addProperty("DATA_ENTREGA_APP", texto(entrega, entrega.has("DATA_FIM") ? "DATA_FIM" : "DATA_CADASTRO"));
            }
        }
        for (JsonElement devolucao : entrega.getAsJsonArray("DEVOLUCOES")) {
            devolucao(devolucao.getAsJsonObject());
        }
    }

    /** Updates the return with the same CODIGO, or adds it. */
    private void devolucao(JsonObject devolucao) {
        JsonObject atual = procurar("DEVOLUCOES", "CODIGO", texto(devolucao, "CODIGO"));
        if (atual == null) {
            lista("DEVOLUCOES").add(devolucao.deepCopy());
        } else {
            copiar(devolucao, atual);
        }
    }

    /** Keeps what the app sent (the first argument, plus SetArquivo's file name) in memory and in a JSON file. */
    private JsonObject receber(String metodo, JsonArray args) throws IOException {
        JsonObject recebido = args.get(0).getAsJsonObject();
        if (args.size() > 1) {
            recebido.add("nomeArquivo", args.get(1));
        }
        List<JsonObject> doMetodo = recebidos.computeIfAbsent(metodo, m -> new ArrayList<>());
        doMetodo.add(recebido);
        pastaRecebidos.mkdirs();
        File arquivo = new File(pastaRecebidos, metodo + "_" + System.currentTimeMillis() + "_" + doMetodo.size() + ".json");
        Files.write(arquivo.toPath(), recebido.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(metodo + " recebido: " + arquivo);
        return recebido;
    }

    /** Saves a received file (Base64 with line breaks) into the "arquivos" folder of the received data. */
    private void salvarArquivo(String nome, String base64) throws IOException {
        File pasta = new File(pastaRecebidos, "arquivos");
        pasta.mkdirs();
        Files.write(new File(pasta, new File(nome).getName()).toPath(), Base64.getMimeDecoder().decode(base64));
    }

    /** The file from the "imagens" folder beside the data file, or a received one, in Base64; "" when absent. */
    private String base64(String nome) throws IOException {
        File arquivo = new File(new File(arquivoDados.getAbsoluteFile().getParentFile(), "imagens"), new File(nome).getName());
        if (!arquivo.isFile()) {
            arquivo = new File(new File(pastaRecebidos, "arquivos"), new File(nome).getName());
        }
        return arquivo.isFile() ? Base64.getEncoder().encodeToString(Files.readAllBytes(arquivo.toPath())) : "";
    }

    private JsonArray lista(String tabela) {
        if (!dados.has(tabela)) {
            dados.add(tabela, new JsonArray());
        }
        return dados.getAsJsonArray(tabela);
    }

    private JsonArray filtrar(String tabela, String chave, Collection<String> valores) {
        JsonArray filtrados = new JsonArray();
        for (JsonElement registro : lista(tabela)) {
            if (valores.contains(texto(registro, chave))) {
                filtrados.add(registro);
            }
        }
        return filtrados;
    }

    private JsonObject procurar(String tabela, String chave, String valor) {
        for (JsonElement registro : lista(tabela)) {
            if (valor != null && valor.equals(texto(registro, chave))) {
                return registro.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject obter(String tabela, String chave, String valor) {
        JsonObject registro = procurar(tabela, chave, valor);
        if (registro == null) {
            throw new IllegalArgumentException(tabela + ": " + chave + " " + valor + " não encontrado");
        }
        return registro;
    }

    private static Set<String> valores(JsonArray registros, String chave) {
        Set<String> valores = new HashSet<>();
        for (JsonElement registro : registros) {
            valores.add(texto(registro, chave));
        }
        return valores;
    }

    private static void copiar(JsonObject de, JsonObject para) {
        for (Map.Entry<String, JsonElement> par : de.entrySet()) {
            para.add(par.getKey(), par.getValue());
        }
    }

    private static String texto(JsonElement registro, String chave) {
        JsonElement valor = registro.getAsJsonObject().get(chave);
        return valor == null || valor.isJsonNull() ? null : valor.getAsString();
    }

    public static void main(String[] args) throws IOException {
        ServidorDataSnap servidor = new ServidorDataSnap(
                new File(args.length > 1 ? args[1] : "stubs/servidor/dados.json"), new File("target/servidor-recebidos"));
        System.out.println("ServidorDataSnap em http://127.0.0.1:" + servidor.iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
