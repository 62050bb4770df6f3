/*
 * Holds a company's registration data and app settings, fills them from a server JSON object,
 * saves them, and answers which client the current company is. Each static is*-check ignores any
 * instance. It reads Global.getGlobal().getEmpresa(), returns false when that is null, and
 * otherwise compares that company's CNPJ or CLIENTE string with equals. carregarJSON reads
 * required keys directly and optional keys only when present, writing defaults for the flag
 * settings. salvar then writes through DBEmpresa and asks Global to reload, and the flag getters
 * and boolean helpers turn the stored strings into yes/no answers.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBEmpresa;
import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Classe para manipulação das informações de cadastro da Empresa
 */
public class Empresa {

    /**
     * Several of these CLIENTE constants share the same value, so they cannot tell those companies
     * apart by CLIENTE. The CNPJ checks are what separate them.
     */
    public static final String CLIENTE_MONGOIOS = "MONGOIOS";
    public static final String CLIENTE_MONGOIOSNOVO = "MONGOIOS";
    public static final String CLIENTE_CENTAUROSUL = "MONGOIOS";
    public static final String CLIENTE_CENTAUROVC = "MONGOIOS";
    public static final String CLIENTE_EDIMOTOS = "EDIMOTOS";
    public static final String CLIENTE_UNIDOS = "UNIDOS";
    public static final String CLIENTE_UNIDOSSABAO = "VELEIRO";
    public static final String CLIENTE_TRAPIA = "TRAPIA";
    public static final String CLIENTE_BISCOM = "BISCOM";
    public static final String CLIENTE_METAPLAC = "VUCAN";
    public static final String CLIENTE_JOLBRINK = "JOLBRINK";
    public static final String CLIENTE_MATHEUZAO = "FALEIRO";
    /**
     * These are digit-only strings. They are compared with the CNPJ as stored after carregarJSON
     * passes it through Mascara.retiraLetras, so a stored value that still had other characters
     * would not match.
     */
    public static final String CNPJ_MONGOIOS = "05967466000346";
    public static final String CNPJ_MONGOIOSNOVO = "00814289000182";
    public static final String CNPJ_CENTAUROVC = "05967466000184";
    public static final String CNPJ_CENTAUROSUL = "05967466000427";
    public static final String FANTASIA_MONGOIOS = "MONGOIOS";
    public static final String FANTASIA_MONGOIOSNOVO = "MONGOIOS";

    public static final String FANTASIA_CENTAUROSUL = "CENTAURO SUL";
    public static final String FANTASIA_CENTAUROVC = "CENTAURO VC";

    private int COD_EMP;
    private String CNPJ;
    private String RAZAO_SOC;
    private String FANTASIA;
    private String ENDERECO;
    private String NUMERO;
    private String BAIRRO;
    private String CIDADE;
    private String UF;
    private String EMAIL;
    private String SITE;
    private String TELEFONE;
    private String FILTRAR_PRODUTO;
    private Configuracao configuracao;
    private int MINUTOS_NOTIFICACAO;
    /**
     * A boxed Integer, unlike the other ids, so it can hold null when no check-in is set.
     */
    private Integer ID_CHECKIN;
    private String CLIENTE;
    private String COD_VIAGEM;
    private double LATITUDE;
    private double LONGITUDE;
    private String PASTA_IMAGENS;
    private int ID_JORNADA;
    private int VERSAO_WEBSERVICE;
    /**
     * These four flags hold strings that the helpers below compare with "S" or "N". carregarJSON
     * and the getters supply a value when a flag is missing.
     */
    private String STATUS_CONDUCAO_OBRIGATORIO;
    private String DESPESA_CATEGORIA_OBRIGATORIA;
    private String OBRIGA_GPS_DESPESA;
    private String OBRIGA_GPS_ABASTECIMENTO;

    /**
     * The no-argument form compares against CNPJ_MONGOIOSNOVO, not CNPJ_MONGOIOS.
     */
    public static boolean isMONGOIOS() {
        return isMONGOIOS(CNPJ_MONGOIOSNOVO);
    }

    /**
     * A missing global company gives false, but a company whose CNPJ is null throws
     * NullPointerException on equals.
     */
    public static boolean isMONGOIOS(String cnpj_empresa) {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCNPJ().equals(cnpj_empresa));
    }

    public static boolean isCENTAURO_VC() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCNPJ().equals(Empresa.CNPJ_CENTAUROVC));
    }

    /**
     * True when either of the two CNPJ checks holds.
     */
    public static boolean isSERGIO() {
        return (isCENTAURO_VC() || isMONGOIOS());
    }

    public static boolean isCENTAURO_SUL() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCNPJ().equals(Empresa.CNPJ_CENTAUROSUL));
    }

    /**
     * Compares CLIENTE rather than CNPJ, with the same null rule: no company gives false, while a
     * null CLIENTE throws.
     */
    public static boolean isUNIDOS_VELA() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_UNIDOS));
    }

    public static boolean isUNIDOS_SABAO() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_UNIDOSSABAO));
    }

    public static boolean isBISCOM() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_BISCOM));
    }

    public static boolean isMATHEUZAO() {
        return isMATHEUZAO(CLIENTE_MATHEUZAO);
    }

    public static boolean isMATHEUZAO_VAREJO() {
        return isMATHEUZAO_VAREJO(CLIENTE_MATHEUZAO);
    }

    public static boolean isMATHEUZAO_ATACADO() {
        return isMATHEUZAO_ATACADO(CLIENTE_MATHEUZAO);
    }

    /**
     * Checks only the CLIENTE name. The wholesale/retail split below adds the CNPJ test on top of
     * it.
     */
    public static boolean isMATHEUZAO(String cliente) {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(cliente));
    }

    /**
     * Retail means the client matches and the wholesale test fails, so this and the wholesale
     * answer are never both true.
     */
    public static boolean isMATHEUZAO_VAREJO(String cliente) {
        return ( isMATHEUZAO(cliente) && !isMATHEUZAO_ATACADO(cliente) );
    }

    /**
     * Needs both the client match and a CNPJ found by Utilidades.in in a fixed two-entry array.
     * For example, a matching CLIENTE with a CNPJ outside that array gives false here and true for
     * the retail check.
     */
    public static boolean isMATHEUZAO_ATACADO(String cliente) {
        if ( ! isMATHEUZAO(cliente) ) {
            return false;
        }

        if ( Global.getGlobal().getEmpresa() == null ) {
            return false;
        }

        return Utilidades.in(Global.getGlobal().getEmpresa().getCNPJ(), new String[] {"45869704000133", "47491644000274"});
    }

    public static boolean isTRAPIA() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_TRAPIA));
    }

    public static boolean isEDIMOTOS() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_EDIMOTOS));
    }

    public static boolean isJOLBRINK() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_JOLBRINK));
    }

    public static boolean isMETAPLAC() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals(CLIENTE_METAPLAC));
    }

    /**
     * From here the client names are inline literals rather than constants, compared the same way.
     */
    public static boolean isSAOLUIZ() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("SAOLUIZ"));
    }

    public static boolean isSOL() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("SOL"));
    }

    public static boolean isJF() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("JF"));
    }

    public static boolean isZEROECIA() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ZEROECIA"));
    }

    public static boolean isCORSAN() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("CORSAN"));
    }

    public static boolean isARMAZEMDOSCOSMETICOS() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ARMAZEMDOSCOSMETICOS"));
    }

    public static boolean isMEDRADO() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("MEDRADO"));
    }

    public static boolean isLAMAR() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("LAMAR"));
    }

    public static boolean isARAGAO() {
        return (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ARAGAO"));
    }

    public String getFANTASIA() {
        return this.FANTASIA;
    }

    public String getCNPJ() {
        return this.CNPJ;
    }

    public int getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(int valor) {
        this.COD_EMP = valor;
    }

    public String getRAZAO_SOC() {
        return RAZAO_SOC;
    }

    public void setRAZAO_SOC(String valor) {
        this.RAZAO_SOC = valor;
    }

    public void setFANTASIA(String valor) {
        this.FANTASIA = valor;
    }

    public void setCNPJ(String valor) {
        this.CNPJ = valor;
    }

    public String getENDERECO() {
        return ENDERECO;
    }

    public void setENDERECO(String valor) {
        this.ENDERECO = valor;
    }

    public String getNUMERO() {
        return NUMERO;
    }

    public void setNUMERO(String valor) {
        this.NUMERO = valor;
    }

    public String getBAIRRO() {
        return BAIRRO;
    }

    public void setBAIRRO(String valor) {
        this.BAIRRO = valor;
    }

    public String getCIDADE() {
        return CIDADE;
    }

    public void setCIDADE(String valor) {
        this.CIDADE = valor;
    }

    public String getUF() {
        return UF;
    }

    public void setUF(String valor) {
        this.UF = valor;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String valor) {
        this.EMAIL = valor;
    }

    public String getSITE() {
        return SITE;
    }

    public void setSITE(String valor) {
        this.SITE = valor;
    }

    public String getFILTRAR_PRODUTO() {
        return FILTRAR_PRODUTO;
    }

    public void setFILTRAR_PRODUTO(String valor) {
        this.FILTRAR_PRODUTO = valor;
    }

    public String getTELEFONE() {
        return TELEFONE;
    }

    public void setTELEFONE(String valor) {
        this.TELEFONE = valor;
    }

    public Configuracao getConfiguracao() {
        return this.configuracao;
    }

    public int getMINUTOS_NOTIFICACAO() {
        return this.MINUTOS_NOTIFICACAO;
    }

    public void setMINUTOS_NOTIFICACAO(int valor) {
        this.MINUTOS_NOTIFICACAO = valor;
    }

    /**
     * The write runs first and the reload second. The static checks read whatever company Global
     * holds, not necessarily this instance, so they reflect this save only after the reload.
     */
    public void salvar() {
        DBEmpresa.gravarEmpresas(this);
        Global.getGlobal().carregarEmpresa();
    }

    /**
     * The keys from COD_EMP through FILTRAR_PRODUTO go straight to the getters with no has()
     * guard. Optional keys are read only when present; otherwise the current field value is left
     * untouched, except for the four flags, which get a default.
     */
    public void carregarJSON(TJSONObject jempresa) {
        setCOD_EMP(jempresa.getInt("COD_EMP"));
        setCLIENTE(jempresa.getString("CLIENTE"));
        setRAZAO_SOC(jempresa.getString("RAZAO_SOC"));
        setFANTASIA(jempresa.getString("FANTASIA"));
        // The CNPJ is stored in the form returned by Mascara.retiraLetras, which is the form the
        // static CNPJ comparisons run against.
        setCNPJ(Mascara.retiraLetras(jempresa.getString("CNPJ")));
        setENDERECO(jempresa.getString("ENDERECO"));
        setNUMERO(jempresa.getString("NUMERO"));
        setBAIRRO(jempresa.getString("BAIRRO"));
        setCIDADE(jempresa.getString("CIDADE"));
        setUF(jempresa.getString("UF"));
        setEMAIL(jempresa.getString("EMAIL"));
        setSITE(jempresa.getString("SITE"));
        setTELEFONE(jempresa.getString("TELEFONE"));
        setFILTRAR_PRODUTO(jempresa.getString("FILTRAR_PRODUTO"));
        if (jempresa.has("PASTA_IMAGENS")) {
            setPASTA_IMAGENS(jempresa.getString("PASTA_IMAGENS"));
        }
        if (jempresa.has("MINUTOS_NOTIFICACAO")) {
            setMINUTOS_NOTIFICACAO(jempresa.getInt("MINUTOS_NOTIFICACAO"));
        }
        if (jempresa.has("LATITUDE")) {
            setLATITUDE(jempresa.getDouble("LATITUDE"));
        }
        if (jempresa.has("LONGITUDE")) {
            setLONGITUDE(jempresa.getDouble("LONGITUDE"));
        }
        if (jempresa.has("VERSAO_WEBSERVICE")) {
            setVERSAO_WEBSERVICE(jempresa.getInt("VERSAO_WEBSERVICE"));
        }
        // A missing key sets "S", matching the getter's null default.
        if (jempresa.has("STATUS_CONDUCAO_OBRIGATORIO")) {
            setSTATUS_CONDUCAO_OBRIGATORIO(jempresa.getString("STATUS_CONDUCAO_OBRIGATORIO"));
        } else {
            setSTATUS_CONDUCAO_OBRIGATORIO("S");
        }
        // The SGIENTREGA_ key wins over the SGIWMS_ key when both are present, and "N" is set when
        // neither is.
        if (jempresa.has("SGIENTREGA_DESPESA_CATEGORIA_OBRIGATORIA")) {
            setDESPESA_CATEGORIA_OBRIGATORIA(jempresa.getString("SGIENTREGA_DESPESA_CATEGORIA_OBRIGATORIA"));
        } else if (jempresa.has("SGIWMS_DESPESA_CATEGORIA_OBRIGATORIA")) {
            setDESPESA_CATEGORIA_OBRIGATORIA(jempresa.getString("SGIWMS_DESPESA_CATEGORIA_OBRIGATORIA"));
        } else {
            setDESPESA_CATEGORIA_OBRIGATORIA("N");
        }
        // Here the SGIWMS_ key wins over SGIENTREGA_, unlike the category lookup. A missing pair
        // sets "N", while an object never loaded from JSON reads "S" through the getter, so GPS
        // counts as not required on the first path and as required on the second.
        if (jempresa.has("SGIWMS_OBRIGA_GPS_DESPESA")) {
            setOBRIGA_GPS_DESPESA(jempresa.getString("SGIWMS_OBRIGA_GPS_DESPESA"));
        } else if (jempresa.has("SGIENTREGA_OBRIGA_GPS_DESPESA")) {
            setOBRIGA_GPS_DESPESA(jempresa.getString("SGIENTREGA_OBRIGA_GPS_DESPESA"));
        } else {
            setOBRIGA_GPS_DESPESA("N");
        }
        // Uses the same key priority and default as the expense GPS flag above.
        if (jempresa.has("SGIWMS_OBRIGA_GPS_ABASTECIMENTO")) {
            setOBRIGA_GPS_ABASTECIMENTO(jempresa.getString("SGIWMS_OBRIGA_GPS_ABASTECIMENTO"));
        } else if (jempresa.has("SGIENTREGA_OBRIGA_GPS_ABASTECIMENTO")) {
            setOBRIGA_GPS_ABASTECIMENTO(jempresa.getString("SGIENTREGA_OBRIGA_GPS_ABASTECIMENTO"));
        } else {
            setOBRIGA_GPS_ABASTECIMENTO("N");
        }
    }

    public Integer getID_CHECKIN() {
        return ID_CHECKIN;
    }

    public void setID_CHECKIN(Integer idCheckin) {
        this.ID_CHECKIN = idCheckin;
    }

    public String getCLIENTE() {
        return CLIENTE;
    }

    public void setCLIENTE(String valor) {
        this.CLIENTE = valor;
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String valor) {
        this.COD_VIAGEM = valor;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double valor) {
        this.LATITUDE = valor;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double valor) {
        this.LONGITUDE = valor;
    }

    public String getPASTA_IMAGENS() {
        return PASTA_IMAGENS;
    }

    public void setPASTA_IMAGENS(String valor) {
        this.PASTA_IMAGENS = valor;
    }

    public int getID_JORNADA() {
        return ID_JORNADA;
    }

    public void setID_JORNADA(int valor) {
        this.ID_JORNADA = valor;
    }

    public int getVERSAO_WEBSERVICE() {
        return VERSAO_WEBSERVICE;
    }

    public void setVERSAO_WEBSERVICE(int valor) {
        this.VERSAO_WEBSERVICE = valor;
    }

    /**
     * Writes the default into the field on the first read, so a null flag stays "S" from then on.
     */
    public String getSTATUS_CONDUCAO_OBRIGATORIO() {
        if (this.STATUS_CONDUCAO_OBRIGATORIO == null) {
            this.STATUS_CONDUCAO_OBRIGATORIO = "S";
        }
        return this.STATUS_CONDUCAO_OBRIGATORIO;
    }

    public void setSTATUS_CONDUCAO_OBRIGATORIO(String valor) {
        this.STATUS_CONDUCAO_OBRIGATORIO = valor;
    }

    /**
     * Null becomes "N", so the category counts as optional unless set.
     */
    public String getDESPESA_CATEGORIA_OBRIGATORIA() {
        if (this.DESPESA_CATEGORIA_OBRIGATORIA == null) {
            this.DESPESA_CATEGORIA_OBRIGATORIA = "N";
        }
        return this.DESPESA_CATEGORIA_OBRIGATORIA;
    }

    public void setDESPESA_CATEGORIA_OBRIGATORIA(String valor) {
        this.DESPESA_CATEGORIA_OBRIGATORIA = valor;
    }

    /**
     * Null becomes "S", the opposite of the category default. The abastecimento getter below does
     * the same.
     */
    public String getOBRIGA_GPS_DESPESA() {
        if (this.OBRIGA_GPS_DESPESA == null) {
            this.OBRIGA_GPS_DESPESA = "S";
        }
        return this.OBRIGA_GPS_DESPESA;
    }

    public void setOBRIGA_GPS_DESPESA(String valor) {
        this.OBRIGA_GPS_DESPESA = valor;
    }

    public String getOBRIGA_GPS_ABASTECIMENTO() {
        if (this.OBRIGA_GPS_ABASTECIMENTO == null) {
            this.OBRIGA_GPS_ABASTECIMENTO = "S";
        }
        return this.OBRIGA_GPS_ABASTECIMENTO;
    }

    public void setOBRIGA_GPS_ABASTECIMENTO(String valor) {
        this.OBRIGA_GPS_ABASTECIMENTO = valor;
    }

    /**
     * True only for one client, read from the global company rather than from this instance.
     */
    public boolean exibeRazaoSocialCliente() {
        if (Empresa.isARMAZEMDOSCOSMETICOS()) {
            return true;
        }
        return false;
    }

    /**
     * Only an exact "S" returns true; "s", "" or any other value gives false.
     */
    public boolean categoriaDespesaObrigatoria() {
        return this.getDESPESA_CATEGORIA_OBRIGATORIA().equals("S") ? true : false;
    }

    /**
     * Anything but an exact "N" counts as required. For example, "n" or "" returns true, and
     * obrigaGPSAbastecimento follows the same rule.
     */
    public boolean obrigaGPSDespesa() {
        return !this.getOBRIGA_GPS_DESPESA().equals("N");
    }

    public boolean obrigaGPSAbastecimento() {
    	return !this.getOBRIGA_GPS_ABASTECIMENTO().equals("N");
    }
}
