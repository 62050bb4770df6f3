/*
 * Produto holds one product record for this app: identity, stock, five sale prices, classification
 * codes, packaging factors and load and sale quantities. loadJSON fills it from a TJSONObject with
 * short keys, and adjusts the first two prices for one company and user combination. It also
 * supplies defaults for the sale multiple, conversion factor, box size and EXTINTO. Several
 * getters repair missing or invalid values on read and store the repaired value. The static
 * helpers split a unit count into boxes and leftover units, and join them back.
 */
package br.com.dravotec.sgientrega.beans;

import android.graphics.Bitmap;
import android.util.Log;

import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Most fields are filled only by loadJSON or by the setters; qtd_carga, qtd_carregada, qtd_vendida
 * and itemAdicionado are never touched by loadJSON.
 */
public class Produto {
    private String COD;
    private String BONIFICA;
    private Integer COD_EMP;
    private Double QTD_ATU_B;
    private Double QTD_ATU_D;
    private int UN_PDV;
    private String DESCRICAO;
    private String UNIDADE;
    private Double PREC_V_01;
    private Double PREC_V_02;
    private Double PREC_V_03;
    private Double PREC_V_04;
    private Double PREC_V_05;
    private Double DESC_MAX;
    private Double VERBA;
    private String SITUACAO;
    private String EXTINTO;
    private String COD_FORN;
    private Double qtd_carga;
    private Double qtd_carregada;
    private Double qtd_vendida;
    private String nome_fornecedor;
    private String COD_GRUP;
    private String COD_SGRUP;
    private String COD_MARCA;
    private String marca_desc;
    private String IMAGEM;
    private String NCM;
    private String CST;
    private String COD_NO_FOR;
    private String EAN;
    private boolean itemAdicionado;
    private double MULTIPLO_VENDA;
    private double QTD_CONV;
    private int QTD_CAIXA;

    /**
     * Only this constructor starts marca_desc and nome_fornecedor as empty strings; the JSON
     * constructor leaves them null until their setters run.
     */
    public Produto() {
        super();
        marca_desc = "";
        nome_fornecedor = "";
    }

    public Produto(TJSONObject p_jsonProduto) {
        super();
        loadJSON(p_jsonProduto);
    }

    /**
     * Keys are read without has() checks except QTD_CONV, CX (for the conversion factor),
     * COD_NO_FOR and EXTINTO. Prices 01 and 02 go through setters that call Utilidades.arredondar
     * with 2.
     */
    public void loadJSON(TJSONObject p_jsonProduto) {
        setCOD(p_jsonProduto.getString("PROD"));
        setCOD_EMP(p_jsonProduto.getInt("EMP"));
        setDESCRICAO(p_jsonProduto.getString("D"));
        setUNIDADE(p_jsonProduto.getString("UND"));
        setQTD_ATU_B(p_jsonProduto.getDouble("QTDB"));
        setQTD_ATU_D(p_jsonProduto.getDouble("QTDD"));
        // The marked-up price applies only when Empresa.isEDIMOTOS() is true and the logged-in
        // user's COD_FUNC equals "105". In that case price 02 is ignored and both price 01 and
        // price 02 get the same marked-up value of price 01.
        if (Empresa.isEDIMOTOS()) {
            if (Global.getGlobal().getUsuario().getCOD_FUNC().equals("105")) {
                //Preço de venda arredondado, com acréscimo sobre o preço 01
                Double preco_atacado = Utilidades.arredondar((p_jsonProduto.getDouble("01") * 1.051),2);
                setPREC_V_01(preco_atacado);
                setPREC_V_02(preco_atacado);
            } else {
                setPREC_V_01(p_jsonProduto.getDouble("01"));
                setPREC_V_02(p_jsonProduto.getDouble("02"));
            }
        }else {
            setPREC_V_01(p_jsonProduto.getDouble("01"));
            setPREC_V_02(p_jsonProduto.getDouble("02"));
        }
        setPREC_V_03(p_jsonProduto.getDouble("03"));
        setPREC_V_04(p_jsonProduto.getDouble("04"));
        setPREC_V_05(p_jsonProduto.getDouble("05"));
        setDESC_MAX(p_jsonProduto.getDouble("MAX"));
        setCOD_GRUP(p_jsonProduto.getString("GRUP"));
        setCOD_SGRUP(p_jsonProduto.getString("SGRUP"));
        setCOD_FORN(p_jsonProduto.getString("FORN"));
        setCOD_MARCA(p_jsonProduto.getString("MARCA"));
        setIMAGEM(p_jsonProduto.getString("IMG"));
        setEAN(p_jsonProduto.getString("EAN"));
        setNCM(p_jsonProduto.getString("NCM"));
        setCST(p_jsonProduto.getString("CST"));
        setSITUACAO(p_jsonProduto.getString("S"));

        Log.i("JSON_PRODUTO", p_jsonProduto.getString("D") + " - m: " + p_jsonProduto.getDouble("MV") + " - CX: " + p_jsonProduto.getInt("CX"));

        // A zero or negative MV falls back to 1, so MULTIPLO_VENDA is always positive after
        // loading.
        if (p_jsonProduto.getDouble("MV") > 0)
            setMULTIPLO_VENDA(p_jsonProduto.getDouble("MV"));
        else
            setMULTIPLO_VENDA(1);

        // QTD_CONV is taken first from QTD_CONV, then from CX, each only when it is positive. If
        // neither applies, the field keeps its previous value, which is 0 on a new object, and
        // getQTD_CONV then reports 1.
        if (p_jsonProduto.has("QTD_CONV") && p_jsonProduto.getDouble("QTD_CONV") > 0)
            setQTD_CONV(p_jsonProduto.getDouble("QTD_CONV"));
        else if (p_jsonProduto.has("CX") && p_jsonProduto.getDouble("CX") > 0)
            setQTD_CONV(p_jsonProduto.getDouble("CX"));

        // Without a positive CX, the box size is the sale multiple times ten, truncated. For
        // example, MV 1.5 gives 15, and MV 0 (which becomes 1) gives 10.
        if (p_jsonProduto.getInt("CX") > 0)
            setQTD_CAIXA(p_jsonProduto.getInt("CX"));
        else
            setQTD_CAIXA((int) (getMULTIPLO_VENDA() * 10));

        setUN_PDV(p_jsonProduto.getInt("PDV"));
        setBONIFICA(p_jsonProduto.getString("B"));
        setVERBA(p_jsonProduto.getDouble("V"));

        if (p_jsonProduto.has("COD_NO_FOR"))
            setCOD_NO_FOR(p_jsonProduto.getString("COD_NO_FOR"));

        // A missing EXTINTO key is stored as "N", the same default getEXTINTO uses.
        if (p_jsonProduto.has("EXTINTO"))
            setEXTINTO(p_jsonProduto.getString("EXTINTO"));
        else
            setEXTINTO("N");
    }

    public String getCOD() {
        return COD;
    }

    public void setCOD(String p_COD) {
        COD = p_COD;
    }

    public Integer getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(Integer p_COD_EMP) {
        COD_EMP = p_COD_EMP;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String p_DESCRICAO) {
        DESCRICAO = p_DESCRICAO;
    }

    public String getUNIDADE() {
        return UNIDADE;
    }

    public void setUNIDADE(String p_UNIDADE) {
        UNIDADE = p_UNIDADE;
    }

    /**
     * A NaN is replaced by 0 and written back to the field, so later reads also see 0.
     */
    public double getQTD_ATU_B() {
        if (Double.isNaN(QTD_ATU_B)) QTD_ATU_B = 0D;
        return QTD_ATU_B;
    }

    public void setQTD_ATU_B(Double p_QTD_ATU_B) {
        QTD_ATU_B = p_QTD_ATU_B;
    }

    public Double getQTD_ATU_D() {
        if (Double.isNaN(QTD_ATU_D)) QTD_ATU_D = 0D;
        return QTD_ATU_D;
    }

    public void setQTD_ATU_D(Double p_QTD_ATU_D) {
        QTD_ATU_D = p_QTD_ATU_D;
    }

    public Double getPREC_V_01() {
        return PREC_V_01;
    }

    /**
     * Prices 01 and 02 pass through Utilidades.arredondar with 2 on every set; prices 03 to 05 are
     * stored as given.
     */
    public void setPREC_V_01(Double p_PREC_V_01) {
        this.PREC_V_01 = Utilidades.arredondar(p_PREC_V_01, 2);
    }

    public Double getPREC_V_02() {
        return PREC_V_02;
    }

    public void setPREC_V_02(Double p_PREC_V_02) {
        PREC_V_02 = Utilidades.arredondar(p_PREC_V_02, 2);
    }

    public Double getPREC_V_03() {
        return PREC_V_03;
    }

    public void setPREC_V_03(Double p_PREC_V_03) {
        PREC_V_03 = p_PREC_V_03;
    }

    public Double getPREC_V_04() {
        return PREC_V_04;
    }

    public void setPREC_V_04(Double p_PREC_V_04) {
        PREC_V_04 = p_PREC_V_04;
    }

    public Double getPREC_V_05() {
        return PREC_V_05;
    }

    public void setPREC_V_05(Double p_PREC_V_05) {
        PREC_V_05 = p_PREC_V_05;
    }

    public String getCOD_GRUP() {
        return COD_GRUP;
    }

    public void setCOD_GRUP(String p_COD_GRUP) {
        COD_GRUP = p_COD_GRUP;
    }

    public String getCOD_SGRUP() {
        return COD_SGRUP;
    }

    public void setCOD_SGRUP(String p_COD_SGRUP) {
        COD_SGRUP = p_COD_SGRUP;
    }

    public String getCOD_FORN() {
        return COD_FORN;
    }

    public void setCOD_FORN(String p_COD_FORN) {
        COD_FORN = p_COD_FORN;
    }

    public String getCOD_MARCA() {
        return COD_MARCA;
    }

    public void setCOD_MARCA(String p_COD_MARCA) {
        COD_MARCA = p_COD_MARCA;
    }

    public String getIMAGEM() {
        return IMAGEM;
    }

    public void setIMAGEM(String p_IMAGEM) {
        IMAGEM = p_IMAGEM;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String p_SITUACAO) {
        SITUACAO = p_SITUACAO;
    }

    public String getEXTINTO() {
        if (EXTINTO == null) EXTINTO = "N";
        return EXTINTO;
    }

    public void setEXTINTO(String p_EXTINTO) {
        EXTINTO = p_EXTINTO;
    }

    public Double getDESC_MAX() {
        return DESC_MAX;
    }

    public void setDESC_MAX(Double p_DESC_MAX) {
        DESC_MAX = p_DESC_MAX;
    }

    public String getMarca_desc() {
        return marca_desc;
    }

    public void setMarca_desc(String marca_desc) {
        this.marca_desc = marca_desc;
    }

    public String getNome_fornecedor() {
        return nome_fornecedor;
    }

    public void setNome_fornecedor(String nome_fornecedor) {
        this.nome_fornecedor = nome_fornecedor;
    }

    public boolean isItemAdicionado() {
        return itemAdicionado;
    }

    public void setItemAdicionado(boolean itemAdicionado) {
        this.itemAdicionado = itemAdicionado;
    }

    public double getMULTIPLO_VENDA() {
        return MULTIPLO_VENDA;
    }

    public void setMULTIPLO_VENDA(double p_MULTIPLO_VENDA) {
        MULTIPLO_VENDA = p_MULTIPLO_VENDA;
    }

    public int getQTD_CAIXA() {
        return QTD_CAIXA;
    }

    public void setQTD_CAIXA(int p_QTD_CAIXA) {
        QTD_CAIXA = p_QTD_CAIXA;
    }

    /**
     * Any NaN, infinite or below-one factor is replaced by 1 and stored, so callers can divide or
     * multiply by the result directly. For example, 0.5 or 0 becomes 1.
     */
    public double getQTD_CONV() {
        if (Double.isNaN(QTD_CONV) || Double.isInfinite(QTD_CONV) || QTD_CONV < 1)
            QTD_CONV = 1;

        return QTD_CONV;
    }

    public void setQTD_CONV(double p_QTD_CONV) {
        QTD_CONV = p_QTD_CONV;
    }

    public String getBONIFICA() {
        return BONIFICA;
    }

    /**
     * A null VERBA is stored and returned as 0.
     */
    public Double getVERBA() {
        if (VERBA == null) VERBA = 0d;
        return VERBA;
    }

    public void setVERBA(Double p_VERBA) {
        VERBA = p_VERBA;
    }

    public void setBONIFICA(String p_BONIFICA) {
        BONIFICA = p_BONIFICA;
    }

    public int getUN_PDV() {
        return UN_PDV;
    }

    public void setUN_PDV(int p_UN_PDV) {
        UN_PDV = p_UN_PDV;
    }

    public String getEAN() {
        return EAN;
    }

    public void setEAN(String p_EAN) {
        EAN = p_EAN;
    }

    public String getNCM() {
        return NCM;
    }

    public void setNCM(String p_NCM) {
        NCM = p_NCM;
    }

    public String getCST() {
        return CST;
    }

    public void setCST(String p_CST) {
        CST = p_CST;
    }

    /**
     * A null COD_NO_FOR, which happens when the JSON lacked that key, is stored and returned as an
     * empty string.
     */
    public String getCOD_NO_FOR() {
        if (COD_NO_FOR == null) COD_NO_FOR = "";
        return COD_NO_FOR;
    }

    public void setCOD_NO_FOR(String p_COD_NO_FOR) {
        COD_NO_FOR = p_COD_NO_FOR;
    }

    /**
     * The format comes from the text after the last dot in IMAGEM: "PNG" in any case gives PNG,
     * and any other extension gives JPEG. A name with no dot, a null name, or a name ending in a
     * dot (split drops the trailing empty piece) gives null. For example, "a.png" gives PNG,
     * "a.jpg" gives JPEG and "a" gives null.
     */
    public Bitmap.CompressFormat tipoCompressao() {
        String[] nomeSeparado = (this.getIMAGEM() == null ? "" : this.getIMAGEM()).split("\\.");
        if (nomeSeparado.length > 1) {
            if (nomeSeparado[nomeSeparado.length - 1].toUpperCase().equals("PNG"))
                return Bitmap.CompressFormat.PNG;
            else
                return Bitmap.CompressFormat.JPEG;
        }
        return null;
    }

    public Double getQtd_carga() {
        return qtd_carga;
    }

    public void setQtd_carga(Double qtd_carga) {
        this.qtd_carga = qtd_carga;
    }

    public Double getQtd_carregada() {
        return qtd_carregada;
    }

    public void setQtd_carregada(Double qtd_carregada) {
        this.qtd_carregada = qtd_carregada;
    }

    public Double getQtd_vendida() {
        return qtd_vendida;
    }

    public void setQtd_vendida(Double qtd_vendida) {
        this.qtd_vendida = qtd_vendida;
    }

    /**
     * Returns how many whole boxes of size unidades fit in fator, using integer division. Box
     * sizes below 2 give 0. For example, (25, 12) gives 2, and (5, 12) gives 0.
     */
    public static int unidadeToCaixa(int fator, int unidades) {
        if (unidades < 2)
            return 0;

        return fator / unidades;
    }

    /**
     * When no whole box fits, the whole amount is leftover. Otherwise the leftover is the
     * remainder plus the boxes not taken as caixa, converted back to units. For example, fator 25,
     * caixa 1 and unidades 12 give 25 % 12 = 1 plus (2 - 1) * 12 = 13.
     */
    public static int unidadesDeSobraCaixa(int fator, int caixa, int unidades) {
        int i_caixa = unidadeToCaixa(fator,unidades);
        if (i_caixa == 0)
            return fator;
        return fator % unidades + ((i_caixa - caixa) * unidades);
    }

    /**
     * Box sizes below 2 count each box as one unit. For example, (2, 3, 12) gives 27, and (2, 3,
     * 0) gives 5.
     */
    public static int somaCaixaEUnidade(int caixa, int unidade, int qtd_caixa) {
        if (qtd_caixa < 2)qtd_caixa = 1;
        return (caixa * qtd_caixa) + unidade;
    }
}
