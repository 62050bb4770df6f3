/*
 * Holds one record's header fields, filled from a TJSONObject or through setters, together with
 * two lists loaded from the local database. carregarItens replaces itens with DBVenda results for
 * this COD_BORD, and carregarClientes replaces clientes with DBCliente results, optionally limited
 * to COD_CID. The DB helpers are created in the no-argument constructor, which the JSON
 * constructor calls first. Totals and counters start at zero and change only through their
 * setters; nothing here computes them.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Objeto Carga
 */
public class Carga {
    private String COD_BORD;
    private int COD_EMP;
    private String NOME_RESP;
    private Date DATA;
    private Date DATA_ABERTURA;
    private String OBS1;
    private String OBS2;
    private String OBS3;
    private String COD_VEND;
    private int ID;
    private String TIPO;
    private Double total_produtos;
    private Double total_valor;
    private int pedidos;
    private int entregas;
    private int entregas_feitas;
    private String STATUS;
    private String SITUACAO;
    private String COD_ENTREGADOR;
    private String COD_VIAGEM;

    private String COD_CID;
    private Cidade cidadeAtual;

    /**
     * Replaced wholesale, not appended to, each time carregarItens runs.
     */
    private ArrayList<Venda> itens;
    private ArrayList<Cliente> clientes;

    private DBVenda dbVenda;
    private DBCliente dbCliente;

    /**
     * The lists start empty rather than null, so getClientes does not auto-load on a fresh object.
     * Call carregarClientes to fill it.
     */
    public Carga () {
        itens = new ArrayList<>();
        clientes = new ArrayList<>();
        total_produtos = (double) 0;
        total_valor = (double) 0;
        pedidos = 0;
        entregas = 0;
        entregas_feitas = 0;
        dbVenda = new DBVenda();
        dbCliente = new DBCliente();
    }

    /**
     * this() must run before loadJSON so dbVenda and dbCliente exist for later loads.
     */
    public Carga(TJSONObject obj) {
        this();
        loadJSON(obj);
    }

    // ==============================================================================================
    // Funçoes GET e SET
    // ==============================================================================================
    public void loadJSON(TJSONObject obj) {
        setCOD_BORD(obj.getString("COD_BORD"));
        setCOD_EMP(obj.getInt("COD_EMP"));
        setCOD_VEND(obj.getString("COD_VEND"));
        setNOME_RESP(obj.getString("NOME_RESP"));
        setOBS1(obj.getString("OBS_1"));
        setOBS2(obj.getString("OBS_2"));
        setOBS3(obj.getString("OBS_3"));
        setTIPO(obj.getString("TIPO"));
        setSTATUS(obj.getString("STATUS"));
        setSITUACAO(obj.getString("SITUACAO"));
        setCOD_ENTREGADOR(obj.getString("COD_ENTREGADOR"));
        setDATA(Utilidades.converterStringEmDate(obj.getString("DATA")));
        setDATA_ABERTURA(new Date());
    }

    public String getCOD_BORD() {
        return COD_BORD;
    }

    public void setCOD_BORD(String COD_BORD) {
        this.COD_BORD = COD_BORD;
    }

    public int getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(int COD_EMP) {
        this.COD_EMP = COD_EMP;
    }

    public String getNOME_RESP() {
        return NOME_RESP;
    }

    public void setNOME_RESP(String NOME_RESP) {
        this.NOME_RESP = NOME_RESP;
    }

    public Date getDATA() {
        return DATA;
    }

    public void setDATA(Date DATA) {
        this.DATA = DATA;
    }

    public String getOBS1() {
        return OBS1;
    }

    public void setOBS1(String OBS1) {
        this.OBS1 = OBS1;
    }

    public String getOBS2() {
        return OBS2;
    }

    public void setOBS2(String OBS2) {
        this.OBS2 = OBS2;
    }

    public String getOBS3() {
        return OBS3;
    }

    public void setOBS3(String OBS3) {
        this.OBS3 = OBS3;
    }

    public String getCOD_VEND() {
        return COD_VEND;
    }

    public void setCOD_VEND(String COD_VEND) {
        this.COD_VEND = COD_VEND;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public Double getTotal_produtos() {
        return total_produtos;
    }

    public void setTotal_produtos(Double total_produtos) {
        this.total_produtos = total_produtos;
    }

    public Double getTotal_valor() {
        return total_valor;
    }

    public void setTotal_valor(Double total_valor) {
        this.total_valor = total_valor;
    }

    public int getPedidos() {
        return pedidos;
    }

    public void setPedidos(int pedidos) {
        this.pedidos = pedidos;
    }

    public int getEntregas() {
        return entregas;
    }

    public void setEntregas(int entregas) {
        this.entregas = entregas;
    }

    /**
     * Returns the live list, so changes made by the caller affect this object until the next
     * carregarItens.
     */
    public ArrayList<Venda> getItens() {
        return itens;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    // ==============================================================================================
    // Funçoes Principais
    // ==============================================================================================

    /**
     * Carrega todos os itens, sem filtros
     */
    public void carregarItens() {
        carregarItens("", "");
    }

    /**
     * Carrega os pedidos e suas informacoes
     * @param status    Status da venda
     * @param situacao  Situacao da venda
     */
    public void carregarItens(String status, String situacao) {
        // The DBVenda argument order differs from this method's parameters: situacao is passed
        // second and status fifth. The query is scoped by this object's COD_BORD, so set that
        // first.
        itens = dbVenda.getVendas(new String[]{""}, situacao, COD_BORD, "", status, "", false);
    }

    /**
     * Carrega os clientes e suas informacoes
     * @param comCidade boolean  Se verdadeiro, carrega somente dos clientes que estao na cidade atual
     */
    public void carregarClientes(boolean comCidade) {
        // With comCidade true, the filter uses COD_CID, so setCOD_CID must be called beforehand.
        // With false, an empty string is passed in its place.
        clientes = dbCliente.getClientes(new String[]{""}, "", comCidade ? COD_CID : "", false);
    }



    public String getCOD_CID() {
        return COD_CID;
    }

    public void setCOD_CID(String COD_CID) {
        this.COD_CID = COD_CID;
    }

    public Cidade getCidadeAtual() {
        return cidadeAtual;
    }

    public void setCidadeAtual(Cidade cidadeAtual) {
        this.cidadeAtual = cidadeAtual;
    }

    /**
     * Reloads without the city filter only when clientes is null, which happens only if a previous
     * load returned null.
     */
    public ArrayList<Cliente> getClientes() {
        if (clientes == null) {
            carregarClientes(false);
        }
        return clientes;
    }

    public Date getDATA_ABERTURA() {
        return DATA_ABERTURA;
    }

    public void setDATA_ABERTURA(Date DATA_ABERTURA) {
        this.DATA_ABERTURA = DATA_ABERTURA;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    public String getCOD_ENTREGADOR() {
        return COD_ENTREGADOR;
    }

    public void setCOD_ENTREGADOR(String COD_ENTREGADOR) {
        this.COD_ENTREGADOR = COD_ENTREGADOR;
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String COD_VIAGEM) {
        this.COD_VIAGEM = COD_VIAGEM;
    }

    public int getEntregas_feitas() {
        return entregas_feitas;
    }

    public void setEntregas_feitas(int entregas_feitas) {
        this.entregas_feitas = entregas_feitas;
    }
}
