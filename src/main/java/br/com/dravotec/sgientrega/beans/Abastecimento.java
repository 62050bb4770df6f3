/*
 * Holds one record's fields with plain getters and setters, and links the record to storage in two
 * ways. salvar passes the whole object to DBAbastecimento.gravarAbastecimento. getComprovanteFile
 * resolves the IMAGEM file name inside the "abastecimentos/" folder, which App.getDiretorioImagens
 * builds and creates on demand. LITROS and VALOR_TOTAL are primitive doubles reached through boxed
 * Double accessors, so they default to 0.0 rather than null.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBAbastecimento;

import java.io.File;
import java.util.Date;

public class Abastecimento {
    private int ID;
    private String COD_VIAGEM;
    private String COD_MOTORISTA;
    private String COD_VEI;
    private String CODIGO;
    private String POSTO;
    private String CIDADE;
    private int KM;
    private double LITROS;
    private double VALOR_TOTAL;
    private Date DATA_CADASTRO;
    private Date DATA;
    private double LONGITUDE;
    private double LATITUDE;
    private String REDE;
    private String GPS;
    private double PRECISAO;
    private String SINCRONIZADO;
    private String IMAGEM;
    private String OBS;

    /**
     * Each call goes back through App.getDiretorioImagens, which calls mkdirs when the folder is
     * missing. The folder is therefore re-checked and possibly created every time a photo path is
     * needed, not cached.
     */
    public static File getDiretorioFotos() {
        return App.getDiretorioImagens("abastecimentos/");
    }

    /**
     * IMAGEM is treated as a bare file name relative to the photo folder. With IMAGEM still null,
     * the File(File, String) constructor throws NullPointerException, so set the image name before
     * asking for the file.
     */
    public File getComprovanteFile() {
        return new File(getDiretorioFotos(), getIMAGEM());
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String COD_VIAGEM) {
        this.COD_VIAGEM = COD_VIAGEM;
    }

    public String getCOD_MOTORISTA() {
        return COD_MOTORISTA;
    }

    public void setCOD_MOTORISTA(String COD_MOTORISTA) {
        this.COD_MOTORISTA = COD_MOTORISTA;
    }

    public String getCOD_VEI() {
        return COD_VEI;
    }

    public void setCOD_VEI(String COD_VEI) {
        this.COD_VEI = COD_VEI;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public String getPOSTO() {
        return POSTO;
    }

    public void setPOSTO(String POSTO) {
        this.POSTO = POSTO;
    }

    public String getCIDADE() {
        return CIDADE;
    }

    public void setCIDADE(String CIDADE) {
        this.CIDADE = CIDADE;
    }

    public int getKM() {
        return KM;
    }

    public void setKM(int KM) {
        this.KM = KM;
    }

    /**
     * The getter boxes a primitive, so it never returns null. A freshly built object yields 0.0.
     */
    public Double getLITROS() {
        return LITROS;
    }

    /**
     * Passing null here unboxes into the primitive field and throws NullPointerException, so
     * callers must supply a number.
     */
    public void setLITROS(Double LITROS) {
        this.LITROS = LITROS;
    }

    public Double getVALOR_TOTAL() {
        return VALOR_TOTAL;
    }

    /**
     * Same unboxing rule as setLITROS: a null total throws instead of clearing the value.
     */
    public void setVALOR_TOTAL(Double VALOR_TOTAL) {
        this.VALOR_TOTAL = VALOR_TOTAL;
    }

    public Date getDATA_CADASTRO() {
        return DATA_CADASTRO;
    }

    public void setDATA_CADASTRO(Date DATA_CADASTRO) {
        this.DATA_CADASTRO = DATA_CADASTRO;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getREDE() {
        return REDE;
    }

    public void setREDE(String REDE) {
        this.REDE = REDE;
    }

    public String getGPS() {
        return GPS;
    }

    public void setGPS(String GPS) {
        this.GPS = GPS;
    }

    public double getPRECISAO() {
        return PRECISAO;
    }

    public void setPRECISAO(double PRECISAO) {
        this.PRECISAO = PRECISAO;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getIMAGEM() {
        return IMAGEM;
    }

    public void setIMAGEM(String IMAGEM) {
        this.IMAGEM = IMAGEM;
    }

    /**
     * A new DBAbastecimento is created on every call, and the object is handed over as it stands.
     * Fill all fields the database needs before calling.
     */
    public void salvar() {
        DBAbastecimento dbAbastecimento = new DBAbastecimento();
        dbAbastecimento.gravarAbastecimento(this);
    }

    public String getOBS() {
        return OBS;
    }

    public void setOBS(String OBS) {
        this.OBS = OBS;
    }

    public Date getDATA() {
        return DATA;
    }

    public void setDATA(Date DATA) {
        this.DATA = DATA;
    }
}
