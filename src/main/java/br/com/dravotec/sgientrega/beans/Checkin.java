/*
 * Holds one client check-in: start and end GPS readings, contact and reason fields, checker and
 * signature image names, and lists of orders, order items and returns. Those lists load on first
 * access through the object's own DB helper instances. getPedidos, getProdutos and getDevolucoes
 * each run their matching carregar method only while the cached list is null, so calling a
 * carregar method again replaces the cache. salvar hands the whole object to DBCheckin.
 * carregaAssinatura and carregaComprovante read image names back by ID, so ID must be set before
 * either is called.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.bd.DBVendaItens;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Checkin {

    private int ID;
    private String CODIGO;
    private Date DATA_CADASTRO;
    private String COD_CLI;
    private String SITUACAO;
    private String OBS;
    private String SINCRONIZADO;
    private String COD_FUNC;
    private double LATITUDE_INI;
    private double LONGITUDE_INI;
    private Date DATA_INI;
    private String REDE_INI;
    private String GPS_INI;
    private double PRECISAO_INI;
    private String MOTIVO;
    private String MOTIVO_DESCRICAO;
    private String CONTATO_VENDEDOR;
    private String CONTATO_CLIENTE;
    private String CONTATO_DESCRICAO;
    private Cliente cliente;
    private ArrayList<Venda> pedidos;
    private ArrayList<VendaItens> produtos;
    private ArrayList<CheckinDev> devolucoes;
    private String CONFERENTE_NOME;
    private String CONFERENTE_TELEFONE;
    private String CONFERENTE_IMAGEM;
    private String COD_VIAGEM;
    private String CONFIRMADO;
    private String TROCA_DESCRICAO, TROCA_IMAGEM;
    private String ASSINATURA;
    /**
     * Fixed text values for SITUACAO; the field itself is a free string and setSITUACAO does not
     * check it against these.
     */
    public static final String STATUS_ENTREGAR = "A ENTREGAR";
    public static final String STATUS_ENTREGUE = "ENTREGUE";
    public static final String STATUS_CANCELADO = "CANCELADO";
    private String REDE_FIM;
    private String GPS_FIM;
    private String CONFERENTE_DESCRICAO;
    private double PRECISAO_FIM;
    private double LATITUDE_FIM;
    private double LONGITUDE_FIM;
    private Date DATA_FIM;
    /**
     * Each Checkin builds its own helpers for orders, order items and returns, and the lazy
     * loaders below query through them.
     */
    private DBVenda dbVenda = new DBVenda();
    private DBVendaItens dbVendaItens = new DBVendaItens();
    private DBCheckinDev dbCheckinDev = new DBCheckinDev();


    /**
     * Starts with an empty Cliente so getCliente returns an object rather than null until
     * setCliente replaces it.
     */
    public Checkin() {
        setCliente(new Cliente());
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    /**
     * Stamps the current time on the first read and stores it, so later reads return that same
     * instant rather than a new one; setting null makes the next read stamp again.
     */
    public Date getDATA_CADASTRO() {
        if (this.DATA_CADASTRO == null) {
            this.DATA_CADASTRO = new Date();
        }
        return DATA_CADASTRO;
    }

    public void setDATA_CADASTRO(Date DATA_CADASTRO) {
        this.DATA_CADASTRO = DATA_CADASTRO;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    public String getOBS() {
        return OBS;
    }

    public void setOBS(String OBS) {
        this.OBS = OBS;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    /**
     * Returns the cached orders, loading them for COD_CLI on the first call; set COD_CLI before
     * that call, since changing it later does not reload the list.
     */
    public ArrayList<Venda> getPedidos() {
        if (this.pedidos == null) {
            carregarPedidos();
        }
        return pedidos;
    }

    /**
     * Queries orders by this check-in's client code, passes every other filter argument as empty
     * or false, and overwrites the cache.
     */
    public void carregarPedidos(){
        this.pedidos = dbVenda.getVendas(
                new String[]{""},
                "",
                "",
                this.getCOD_CLI(),
                "", "", false);
    }

    /**
     * Uses the same lazy caching as getPedidos, here for the order items of COD_CLI.
     */
    public ArrayList<VendaItens> getProdutos() {
        if (this.produtos == null) {
            carregarProdutos();
        }
        return produtos;
    }

    public void carregarProdutos(){
        this.produtos = dbVendaItens.getVendaItens(0, "", "", "", this.getCOD_CLI());
    }

    /**
     * Builds a comma-separated list of order codes from a fresh query on each call, bypassing the
     * pedidos cache. It starts with two spaces, appends each code plus ", ", then drops the last
     * two characters. Codes 10 and 11 give "  10, 11"; no orders give "  ", which trims to an
     * empty string.
     */
    public String getListPedidos() {
        ArrayList<Venda> listpeds = dbVenda.getVendas(
                new String[]{""},
                "",
                "",
                this.getCOD_CLI(),
                "", "", false);
        String codigos = "  ";
        for (Venda venda : listpeds) {
            codigos = codigos + venda.getCODIGO() + ", ";
        }
        codigos = codigos.substring(0,codigos.length() - 2);
        return codigos;
    }

    public double getLATITUDE_INI() {
        return LATITUDE_INI;
    }

    public void setLATITUDE_INI(double LATITUDE_INI) {
        this.LATITUDE_INI = LATITUDE_INI;
    }

    public double getLONGITUDE_INI() {
        return LONGITUDE_INI;
    }

    public void setLONGITUDE_INI(double LONGITUDE_INI) {
        this.LONGITUDE_INI = LONGITUDE_INI;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Date getDATA_INI() {
        return DATA_INI;
    }

    public void setDATA_INI(Date DATA_INI) {
        this.DATA_INI = DATA_INI;
    }

    /**
     * Persists this check-in through DBCheckin's static writer.
     */
    public void salvar() {
        DBCheckin.gravarCheckin(this);
    }

    public String getREDE_INI() {
        return REDE_INI;
    }

    public void setREDE_INI(String REDE_INI) {
        this.REDE_INI = REDE_INI;
    }

    public String getGPS_INI() {
        return GPS_INI;
    }

    public void setGPS_INI(String GPS_INI) {
        this.GPS_INI = GPS_INI;
    }

    public double getPRECISAO_INI() {
        return PRECISAO_INI;
    }

    public void setPRECISAO_INI(double PRECISAO_INI) {
        this.PRECISAO_INI = PRECISAO_INI;
    }

    public String getCOD_FUNC() {
        return COD_FUNC;
    }

    public void setCOD_FUNC(String COD_FUNC) {
        this.COD_FUNC = COD_FUNC;
    }

    public String getMOTIVO() {
        return MOTIVO;
    }

    public void setMOTIVO(String MOTIVO) {
        this.MOTIVO = MOTIVO;
    }

    public String getMOTIVO_DESCRICAO() {
        return MOTIVO_DESCRICAO;
    }

    public void setMOTIVO_DESCRICAO(String MOTIVO_DESCRICAO) {
        this.MOTIVO_DESCRICAO = MOTIVO_DESCRICAO;
    }

    public String getCONTATO_VENDEDOR() {
        return CONTATO_VENDEDOR;
    }

    public void setCONTATO_VENDEDOR(String CONTATO_VENDEDOR) {
        this.CONTATO_VENDEDOR = CONTATO_VENDEDOR;
    }

    public String getCONTATO_CLIENTE() {
        return CONTATO_CLIENTE;
    }

    public void setCONTATO_CLIENTE(String CONTATO_CLIENTE) {
        this.CONTATO_CLIENTE = CONTATO_CLIENTE;
    }

    public String getCONTATO_DESCRICAO() {
        return CONTATO_DESCRICAO;
    }

    public void setCONTATO_DESCRICAO(String CONTATO_DESCRICAO) {
        this.CONTATO_DESCRICAO = CONTATO_DESCRICAO;
    }

    public String getCONFERENTE_NOME() {
        return CONFERENTE_NOME;
    }

    public void setCONFERENTE_NOME(String CONFERENTE_NOME) {
        this.CONFERENTE_NOME = CONFERENTE_NOME;
    }

    public String getCONFERENTE_TELEFONE() {
        return CONFERENTE_TELEFONE;
    }

    public void setCONFERENTE_TELEFONE(String CONFERENTE_TELEFONE) {
        this.CONFERENTE_TELEFONE = CONFERENTE_TELEFONE;
    }

    public String getCONFERENTE_IMAGEM() {
        return CONFERENTE_IMAGEM;
    }

    public void setCONFERENTE_IMAGEM(String CONFERENTE_IMAGEM) {
        this.CONFERENTE_IMAGEM = CONFERENTE_IMAGEM;
    }

    public String getASSINATURA() {
        return ASSINATURA;
    }

    public void setASSINATURA(String ASSINATURA) {
        this.ASSINATURA = ASSINATURA;
    }

    // Método usado para carregar Assinatura
    public void carregaAssinatura() {
        // Overwrites ASSINATURA with the name stored for this ID, replacing any value given to
        // setASSINATURA.
        this.ASSINATURA = DBCheckin.assinaturaCheckin(this.getID());
    }

    // Método usado para carregar Comprovante
    public void carregaComprovante() {
        // Overwrites CONFERENTE_IMAGEM with the stored proof image name for this ID.
        this.CONFERENTE_IMAGEM = DBCheckin.comprovanteCheckin(this.getID());
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String COD_VIAGEM) {
        this.COD_VIAGEM = COD_VIAGEM;
    }

    public String getCONFIRMADO() {
        return CONFIRMADO;
    }

    public void setCONFIRMADO(String CONFIRMADO) {
        this.CONFIRMADO = CONFIRMADO;
    }

    /**
     * Lazily loads returns filtered by both COD_VIAGEM and COD_CLI, so both must be set before the
     * first call; the result stays cached until carregarDevolucoes runs again.
     */
    public ArrayList<CheckinDev> getDevolucoes() {
        if (devolucoes == null) {
            carregarDevolucoes();
        }
        return devolucoes;
    }

    public void carregarDevolucoes() {
        this.devolucoes = dbCheckinDev.list(this.getCOD_VIAGEM(), this.getCOD_CLI(), "", "", "1", "");
    }

    public String getTROCA_DESCRICAO() {
        return TROCA_DESCRICAO;
    }

    public void setTROCA_DESCRICAO(String TROCA_DESCRICAO) {
        this.TROCA_DESCRICAO = TROCA_DESCRICAO;
    }

    public String getTROCA_IMAGEM() {
        return TROCA_IMAGEM;
    }

    public void setTROCA_IMAGEM(String TROCA_IMAGEM) {
        this.TROCA_IMAGEM = TROCA_IMAGEM;
    }

    /**
     * Shared check-in image directory from App; every image name on a Checkin is resolved against
     * it.
     */
    public static File getDiretorioFotos() {
        return App.getDiretorioImagens("checkin/");
    }

    public File getImagemTrocaFile() {
        // java.io.File throws NullPointerException for a null child name, so TROCA_IMAGEM must be
        // set before this is called.
        return new File(getDiretorioFotos(), this.getTROCA_IMAGEM());
    }

    public File getAssinaturaFile() {
        // ASSINATURA must be non-null here, for the same File constructor reason.
        return new File(getDiretorioFotos(), this.getASSINATURA());
    }

    public File getComprovanteFile() {
        // CONFERENTE_IMAGEM must be non-null here; carregaComprovante can fill it from the stored
        // record.
        return new File(getDiretorioFotos(), this.getCONFERENTE_IMAGEM());
    }

    public String getREDE_FIM() {
        return REDE_FIM;
    }

    public void setREDE_FIM(String REDE_FIM) {
        this.REDE_FIM = REDE_FIM;
    }

    public String getGPS_FIM() {
        return GPS_FIM;
    }

    public void setGPS_FIM(String GPS_FIM) {
        this.GPS_FIM = GPS_FIM;
    }

    public double getPRECISAO_FIM() {
        return PRECISAO_FIM;
    }

    public void setPRECISAO_FIM(double PRECISAO_FIM) {
        this.PRECISAO_FIM = PRECISAO_FIM;
    }

    public double getLATITUDE_FIM() {
        return LATITUDE_FIM;
    }

    public void setLATITUDE_FIM(double LATITUDE_FIM) {
        this.LATITUDE_FIM = LATITUDE_FIM;
    }

    public double getLONGITUDE_FIM() {
        return LONGITUDE_FIM;
    }

    public void setLONGITUDE_FIM(double LONGITUDE_FIM) {
        this.LONGITUDE_FIM = LONGITUDE_FIM;
    }

    public Date getDATA_FIM() {
        return DATA_FIM;
    }

    public void setDATA_FIM(Date DATA_FIM) {
        this.DATA_FIM = DATA_FIM;
    }
}
