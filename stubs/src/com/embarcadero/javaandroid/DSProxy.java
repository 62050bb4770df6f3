// Small stand-in for the Embarcadero DataSnap Java/Android client, written from the app's calls:
// the proxy of the server methods the app calls (TServerMethods1).
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSProxy {

    public static class TServerMethods1 {

        private final DSRESTConnection conexao;

        public TServerMethods1(DSRESTConnection conexao) {
            this.conexao = conexao;
        }

        private TJSONArray lista(String metodo, Object... argumentos) throws DBXException {
            return new TJSONArray((JSONArray) conexao.executar(metodo, argumentos));
        }

        private String texto(String metodo, Object... argumentos) throws DBXException {
            return (String) conexao.executar(metodo, argumentos);
        }

        public String EchoString(String valor) throws DBXException {
            return texto("EchoString", valor);
        }

        public String GetArquivoBase64(String nome) throws DBXException {
            return texto("GetArquivoBase64", nome);
        }

        public TJSONArray GetJSONListaEmpresas() throws DBXException {
            return lista("GetJSONListaEmpresas");
        }

        public TJSONArray GetJSONListaMotoristas() throws DBXException {
            return lista("GetJSONListaMotoristas");
        }

        public TJSONArray GetJSONViagemMotorista3(TJSONObject parametros) throws DBXException {
            return lista("GetJSONViagemMotorista3", parametros);
        }

        public TJSONArray GetJSONCargaMotorista(String codViagem, String codFunc) throws DBXException {
            return lista("GetJSONCargaMotorista", codViagem, codFunc);
        }

        public TJSONArray GetJSONListaCategor(TJSONObject parametros) throws DBXException {
            return lista("GetJSONListaCategor", parametros);
        }

        public TJSONArray GetJSONListaVendasMotorista(String codViagem) throws DBXException {
            return lista("GetJSONListaVendasMotorista", codViagem);
        }

        public TJSONObject ValidaJSONViagem(TJSONObject viagem) throws DBXException {
            return new TJSONObject((JSONObject) conexao.executar("ValidaJSONViagem", viagem));
        }

        public TJSONArray GetJSONListaProdutos() throws DBXException {
            return lista("GetJSONListaProdutos");
        }

        public TJSONArray GetJSONListaTipoPagamentos() throws DBXException {
            return lista("GetJSONListaTipoPagamentos");
        }

        public TJSONArray GetJSONListaFormaPagamatos() throws DBXException {
            return lista("GetJSONListaFormaPagamatos");
        }

        public TJSONArray GetJSONListaFornecedores() throws DBXException {
            return lista("GetJSONListaFornecedores");
        }

        public TJSONArray GetJSONListaGrupos() throws DBXException {
            return lista("GetJSONListaGrupos");
        }

        public TJSONArray GetJSONListaGrupoClientes() throws DBXException {
            return lista("GetJSONListaGrupoClientes");
        }

        public TJSONArray GetJSONListaFormPagClientes() throws DBXException {
            return lista("GetJSONListaFormPagClientes");
        }

        public TJSONArray GetJSONListaTipoPagClientes() throws DBXException {
            return lista("GetJSONListaTipoPagClientes");
        }

        public String SetJSONErro(TJSONObject erro) throws DBXException {
            return texto("SetJSONErro", erro);
        }

        public String SetJSONStatusCarga(TJSONObject situacao) throws DBXException {
            return texto("SetJSONStatusCarga", situacao);
        }

        public String SetJSONEntregaMotorista(TJSONObject entrega) throws DBXException {
            return texto("SetJSONEntregaMotorista", entrega);
        }

        public String SetJSONViagemMotorista(TJSONObject viagem) throws DBXException {
            return texto("SetJSONViagemMotorista", viagem);
        }

        public String SetJSONAbastecimentoMotorista(TJSONObject abastecimento) throws DBXException {
            return texto("SetJSONAbastecimentoMotorista", abastecimento);
        }

        public String SetJSONJornadaMotorista(TJSONObject jornada) throws DBXException {
            return texto("SetJSONJornadaMotorista", jornada);
        }

        public String SetJSONDespesaMotorista(TJSONObject despesa) throws DBXException {
            return texto("SetJSONDespesaMotorista", despesa);
        }

        public String SetJSONDevolucaoMotorista(TJSONObject devolucao) throws DBXException {
            return texto("SetJSONDevolucaoMotorista", devolucao);
        }

        public boolean SetArquivo(TJSONObject arquivo, String nomeArquivo) throws DBXException {
            return (Boolean) conexao.executar("SetArquivo", arquivo, nomeArquivo);
        }

        public boolean SetArquivoBanco(TJSONObject arquivo) throws DBXException {
            return (Boolean) conexao.executar("SetArquivoBanco", arquivo);
        }
    }
}
