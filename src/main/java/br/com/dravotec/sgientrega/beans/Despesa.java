/*
 * Holds one driver travel expense as plain fields set and read through accessors: trip, vehicle
 * and driver codes, description, total value, dates, location readings, sync flag, category,
 * establishment, city and receipt image name. salvar hands the whole object to
 * DBDespesa.gravarDespesa. getComprovanteFile joins the shared photo directory from App with the
 * IMAGEM name, so IMAGEM must be set before the receipt file is resolved.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBDespesa;

import java.io.File;
import java.util.Date;

/**
 * Classe que manipula os dados das despesas de viagem do motorista
 */
public class Despesa {

    private int ID;
    private String CODIGO;
    private String COD_VIAGEM;
    private String COD_VEI;
    private String COD_MOTORISTA;
    private String DESCRICAO;
    private double VALOR_TOTAL;
    private Date DATA_CADASTRO;
    private double LONGITUDE;
    private double LATITUDE;
    private String REDE;
    private String GPS;
    private double PRECISAO;
    private String SINCRONIZADO;
    private Date DATA;
    private String ESTABELECIMENTO;
    private String CIDADE;
    private String CD_CATEG;
    private String IMAGEM;

    /**
     * The directory comes from App.getDiretorioImagens with the "despesas/" subpath. Because the
     * method is static, every expense resolves against the same directory.
     */
    public static File getDiretorioFotos() {
        return App.getDiretorioImagens("despesas/");
    }

    /**
     * Uses the File(File, String) constructor, which throws NullPointerException while IMAGEM is
     * still null. The result is only a path, and the file need not exist.
     */
    public File getComprovanteFile() {
        return new File(getDiretorioFotos(), getIMAGEM());
    }

    public int getID() {
        return ID;
    }

    public void setID(int valor) {
        this.ID = valor;
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String valor) {
        this.COD_VIAGEM = valor;
    }

    public String getCOD_MOTORISTA() {
        return COD_MOTORISTA;
    }

    public void setCOD_MOTORISTA(String valor) {
        this.COD_MOTORISTA = valor;
    }

    public String getCOD_VEI() {
        return COD_VEI;
    }

    public void setCOD_VEI(String valor) {
        this.COD_VEI = valor;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String valor) {
        this.CODIGO = valor;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String valor) {
        this.DESCRICAO = valor;
    }

    /**
     * Boxes the primitive field, so it never returns null, and an unset value reads as 0.0.
     */
    public Double getVALOR_TOTAL() {
        return VALOR_TOTAL;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException instead of clearing the
     * value.
     */
    public void setVALOR_TOTAL(Double valor) {
        this.VALOR_TOTAL = valor;
    }

    public Date getDATA_CADASTRO() {
        return DATA_CADASTRO;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show up in this
     * record. The same holds for setDATA.
     */
    public void setDATA_CADASTRO(Date data) {
        this.DATA_CADASTRO = data;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double valor) {
        this.LONGITUDE = valor;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double valor) {
        this.LATITUDE = valor;
    }

    public String getREDE() {
        return REDE;
    }

    public void setREDE(String valor) {
        this.REDE = valor;
    }

    public String getGPS() {
        return GPS;
    }

    public void setGPS(String valor) {
        this.GPS = valor;
    }

    public double getPRECISAO() {
        return PRECISAO;
    }

    public void setPRECISAO(double valor) {
        this.PRECISAO = valor;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String valor) {
        this.SINCRONIZADO = valor;
    }

    public Date getDATA() {
        return DATA;
    }

    public void setDATA(Date data) {
        this.DATA = data;
    }

    /**
     * Creates a fresh DBDespesa on each call and passes this object as it is. No field is checked
     * first, so unset fields reach gravarDespesa as null or zero.
     */
    public void salvar() {
        DBDespesa db = new DBDespesa();
        db.gravarDespesa(this);
    }

    public String getESTABELECIMENTO() {
        return ESTABELECIMENTO;
    }

    public void setESTABELECIMENTO(String valor) {
        ESTABELECIMENTO = valor;
    }

    public String getCIDADE() {
        return CIDADE;
    }

    public void setCIDADE(String valor) {
        CIDADE = valor;
    }

    public String getCD_CATEG() {
        return CD_CATEG;
    }

    public void setCD_CATEG(String valor) {
        CD_CATEG = valor;
    }

    public String getIMAGEM() {
        return IMAGEM;
    }

    public void setIMAGEM(String valor) {
        IMAGEM = valor;
    }
}
