/*
 * Holds, as string constants, the names and SQL for the app's local SQLite tables: table names,
 * column names, CREATE TABLE IF NOT EXISTS statements, display masks, whole-table DELETE
 * statements and INSERT statements for placeholder rows. A query built from these names works only
 * if each column constant spells exactly the column written in the matching CREATE string. The
 * DELETE and INSERT strings are concatenated from the table and column constants, so changing one
 * of those values changes them as well. The final fields are compile-time constants, which javac
 * copies into every class that reads them, so those classes must be recompiled after a value here
 * changes.
 */
package br.com.dravotec.sgientrega.bd;

/**
 * Every member is a public static String, and the only runtime work is class initialization. Each
 * CREATE string uses IF NOT EXISTS, so running it against a database where the table already
 * exists changes nothing: a column added to one of these strings reaches an existing table only
 * through a separate ALTER TABLE or a rebuild of that table.
 */
public final class Constantes {

    //TABELA CARGA
    public static final String TBL_CARGA = "CARGA";

    //CAMPOS TABELA CARGA
    public static final String CARGA_ID = "ID_CARGA";
    /**
     * In CRIAR_TABELA_CARGA the key ID_CARGA is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
     * assigns it on insert and never hands out a value it used before, even after that row is
     * deleted. COD_EMP is INTEGER there, while every other code column of CARGA is TEXT.
     */
    public static final String CARGA_COD_EMP = "COD_EMP";
    public static final String CARGA_NOME_RESP = "NOME_RESP";
    /**
     * DATA and DATA_ABERTURA are declared TIMESTAMP, a type name to which SQLite gives NUMERIC
     * affinity: a formatted timestamp string stays text, but a string such as '42' would be stored
     * as the integer 42.
     */
    public static final String CARGA_DATA = "DATA";
    public static final String CARGA_DATA_ABERTURA = "DATA_ABERTURA";
    public static final String CARGA_OBS1 = "OBS1";
    public static final String CARGA_OBS2 = "OBS2";
    public static final String CARGA_OBS3 = "OBS3";
    public static final String CARGA_TIPO = "TIPO";
    public static final String CARGA_STATUS = "STATUS";
    public static final String CARGA_SITUACAO = "SITUACAO";
    /**
     * The order of these constants is not the column order of the table; in CRIAR_TABELA_CARGA,
     * COD_BORD is the second column, right after ID_CARGA. Code that reads cursor columns by
     * position or inserts without a column list must follow the CREATE string.
     */
    public static final String CARGA_COD_BORD = "COD_BORD";
    public static final String CARGA_COD_CID = "COD_CID";
    public static final String CARGA_COD_ENTREGADOR = "COD_ENTREGADOR";
    /**
     * Same column name as VIAGEM_COD_VIAGEM; the CARGA DDL declares no FOREIGN KEY, so SQLite does
     * not check that the value exists in VIAGEM.
     */
    public static final String CARGA_COD_VIAGEM = "COD_VIAGEM";
    public static final String CARGA_COD_VEND = "COD_VEND";

    //TABELA VIAGEM
    public static final String TBL_VIAGEM = "VIAGEM";

    //CAMPOS TABELA VIAGEM
    public static final String VIAGEM_COD_VIAGEM = "COD_VIAGEM";
    /**
     * VIAGEM is keyed by COD_VIAGEM, a TEXT PRIMARY KEY, so SQLite does not generate it: the
     * inserting code supplies it, and inserting a code that is already stored fails with a
     * constraint error unless a conflict clause such as OR REPLACE is used.
     */
    public static final String VIAGEM_COD_VEI = "COD_VEI";
    /**
     * DT_SAIDA and DT_CHEGADA are both TIMESTAMP columns, with the NUMERIC affinity described for
     * CARGA.
     */
    public static final String VIAGEM_DT_SAIDA = "DT_SAIDA";
    public static final String VIAGEM_DT_CHEGADA = "DT_CHEGADA";
    public static final String VIAGEM_ORIGEM = "ORIGEM";
    public static final String VIAGEM_DESTINO = "DESTINO";
    /**
     * KM_SAIDA and KM_CHEGADA are INTEGER columns; under SQLite affinity 10000.0 is stored as the
     * integer 10000, while 10000.5 cannot convert without loss and is kept as REAL.
     */
    public static final String VIAGEM_KM_SAIDA = "KM_SAIDA";
    public static final String VIAGEM_KM_CHEGADA = "KM_CHEGADA";
    public static final String VIAGEM_COD_MOTORISTA = "COD_MOTORISTA";
    /**
     * The five _INI columns match the five _FIM columns below one to one; REDE and GPS are TEXT,
     * while PRECISAO, LATITUDE and LONGITUDE are REAL in the VIAGEM DDL.
     */
    public static final String VIAGEM_REDE_INI = "REDE_INI";
    public static final String VIAGEM_GPS_INI = "GPS_INI";
    public static final String VIAGEM_PRECISAO_INI = "PRECISAO_INI";
    public static final String VIAGEM_LATITUDE_INI = "LATITUDE_INI";
    public static final String VIAGEM_LONGITUDE_INI = "LONGITUDE_INI";
    public static final String VIAGEM_REDE_FIM = "REDE_FIM";
    public static final String VIAGEM_GPS_FIM = "GPS_FIM";
    public static final String VIAGEM_PRECISAO_FIM = "PRECISAO_FIM";
    public static final String VIAGEM_LATITUDE_FIM = "LATITUDE_FIM";
    public static final String VIAGEM_LONGITUDE_FIM = "LONGITUDE_FIM";
    /**
     * ID_ANDROID is TEXT here, whereas the ERRO table has its own column named ANDROID declared
     * INTEGER.
     */
    public static final String VIAGEM_ID_ANDROID = "ID_ANDROID";
    /**
     * SITUACAO is also the column name used by CARGA, PRODUTOS, CHECKIN, CHECKIN_DEV, JORNADA and
     * CLIENTES. A query joining two of these tables must qualify it with the table name, or SQLite
     * rejects it as an ambiguous column name.
     */
    public static final String VIAGEM_SITUACAO = "SITUACAO";
    public static final String VIAGEM_OBS = "OBS";

    //TABELA ERRO
    public static final String TBL_ERRO = "ERRO";

    //CAMPOS TABELA ERRO
    public static final String ERRO_ID = "ID_ERRO";
    /**
     * ERRO is keyed by ID_ERRO, INTEGER PRIMARY KEY AUTOINCREMENT; CODIGO is a plain TEXT column
     * with no uniqueness constraint, so two rows with the same code are both stored without error.
     */
    public static final String ERRO_CODIGO = "CODIGO";
    /**
     * ANDROID and BANCO are both declared INTEGER in the ERRO DDL.
     */
    public static final String ERRO_ANDROID = "ANDROID";
    public static final String ERRO_ARQUIVOS = "ARQUIVOS";
    public static final String ERRO_MENSAGEM = "MENSAGEM";
    public static final String ERRO_APP = "APP";
    public static final String ERRO_VERSAO_APP = "VERSAO_APP";
    public static final String ERRO_BANCO = "BANCO";
    /**
     * DATA_HORA is a TIMESTAMP column, so it gets NUMERIC affinity in SQLite.
     */
    public static final String ERRO_DATA_HORA = "DATA_HORA";
    /**
     * SINCRONIZADO is TEXT here and in every other CREATE string in this class that has the
     * column, so a filter on it must compare against the same text form the writer stored.
     */
    public static final String ERRO_SINCRONIZADO = "SINCRONIZADO";
    public static final String ERRO_DISPOSITIVO = "DISPOSITIVO";
    public static final String ERRO_COD_FUNC = "COD_FUNC";
    /**
     * COD_EMP is INTEGER here, as in CARGA, PRODUTOS, VENDA_CAB and EMPRESA.
     */
    public static final String ERRO_COD_EMP = "COD_EMP";

    //TABELA PRODUTOS
    public static final String TBL_PRODUTOS = "PRODUTOS";

    //CAMPOS TABELA PRODUTOS
    public static final String PRODUTO_COD = "COD_PROD";
    /**
     * PRODUTOS is keyed by COD_PROD alone (TEXT PRIMARY KEY), so the same product code can be
     * stored only once, even with a different COD_EMP value.
     */
    public static final String PRODUTO_COD_EMP = "COD_EMP";
    public static final String PRODUTO_DESCRICAO = "DESCRICAO";
    public static final String PRODUTO_UNIDADE = "UNIDADE";
    /**
     * QTD_ATU_B and QTD_ATU_D are REAL, so fractional quantities are kept as they are.
     */
    public static final String PRODUTO_QTD_ATU_B = "QTD_ATU_B";
    public static final String PRODUTO_QTD_ATU_D = "QTD_ATU_D";
    /**
     * Five REAL price columns, PREC_V_01 to PREC_V_05, whose index is part of the name: choosing
     * one by number means building the name with a two-digit index, e.g. 3 becomes PREC_V_03.
     */
    public static final String PRODUTO_PREC_V_01 = "PREC_V_01";
    public static final String PRODUTO_PREC_V_02 = "PREC_V_02";
    public static final String PRODUTO_PREC_V_03 = "PREC_V_03";
    public static final String PRODUTO_PREC_V_04 = "PREC_V_04";
    public static final String PRODUTO_PREC_V_05 = "PREC_V_05";
    /**
     * DESC_MAX is REAL, as are MULTIPLO_VENDA and VERBA further down.
     */
    public static final String PRODUTO_DESC_MAX = "DESC_MAX";
    public static final String PRODUTO_COD_GRUP = "COD_GRUP";
    public static final String PRODUTO_COD_SGRUP = "COD_SGRUP";
    public static final String PRODUTO_COD_FORN = "COD_FORN";
    public static final String PRODUTO_COD_MARCA = "COD_MARCA";
    /**
     * IMAGEM and CAMINHO_IMAGEM are two separate TEXT columns.
     */
    public static final String PRODUTO_IMAGEM = "IMAGEM";
    public static final String PRODUTO_CAMINHO_IMAGEM = "CAMINHO_IMAGEM";
    public static final String PRODUTO_BONIFICA = "BONIFICA";
    public static final String PRODUTO_EAN = "EAN";
    public static final String PRODUTO_NCM = "NCM";
    public static final String PRODUTO_CST = "CST";
    /**
     * MULTIPLO_VENDA is REAL, so a fractional multiple survives storage.
     */
    public static final String PRODUTO_MULTIPLO_VENDA = "MULTIPLO_VENDA";
    public static final String PRODUTO_VERBA = "VERBA";
    /**
     * QTD_CAIXA is INTEGER, while QTD_CARGA and QTD_CONV next to it are REAL; a value such as 2.5
     * stays REAL even in the INTEGER column because SQLite cannot convert it without loss.
     */
    public static final String PRODUTO_QTD_CAIXA = "QTD_CAIXA";
    public static final String PRODUTO_QTD_CARGA = "QTD_CARGA";
    public static final String PRODUTO_QTD_CONV = "QTD_CONV";
    /**
     * UN_PDV is INTEGER, while UNIDADE above is TEXT.
     */
    public static final String PRODUTO_UN_PDV = "UN_PDV";
    /**
     * EXTINTO and SITUACAO are the last two TEXT columns of the PRODUTOS DDL.
     */
    public static final String PRODUTO_EXTINTO = "EXTINTO";
    public static final String PRODUTO_SITUACAO = "SITUACAO";

    //TABELA ABASTECIMENTO
    public static final String TBL_ABASTECIMENTO = "ABASTECIMENTO";

    //CAMPOS TABELA ABASTECIMENTO
    public static final String ABASTECIMENTO_ID_ABASTECIMENTO = "ID_ABASTECIMENTO";
    /**
     * ABASTECIMENTO is keyed by ID_ABASTECIMENTO, INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
     * assigns it; CODIGO is a separate TEXT column with no uniqueness constraint.
     */
    public static final String ABASTECIMENTO_COD_MOTORISTA = "COD_MOTORISTA";
    public static final String ABASTECIMENTO_COD_VIAGEM = "COD_VIAGEM";
    public static final String ABASTECIMENTO_COD_VEI = "COD_VEI";
    public static final String ABASTECIMENTO_CODIGO = "CODIGO";
    public static final String ABASTECIMENTO_POSTO = "POSTO";
    public static final String ABASTECIMENTO_CIDADE = "CIDADE";
    public static final String ABASTECIMENTO_KM = "KM";
    /**
     * LITROS is REAL, so fractional volumes are stored as they are.
     */
    public static final String ABASTECIMENTO_LITROS = "LITROS";
    /**
     * VALOR_TOTAL is INTEGER here and in DESPESA but REAL in VENDA_CAB. Under SQLite affinity,
     * 150.0 written here is stored as the integer 150, while 150.75 is kept as REAL, so a read
     * should not assume one storage class.
     */
    public static final String ABASTECIMENTO_VALOR_TOTAL = "VALOR_TOTAL";
    /**
     * DATA_CADASTRO and DATA are two separate TIMESTAMP columns.
     */
    public static final String ABASTECIMENTO_DATA_CADASTRO = "DATA_CADASTRO";
    public static final String ABASTECIMENTO_DATA = "DATA";
    /**
     * LONGITUDE precedes LATITUDE both here and in CRIAR_TABELA_ABASTECIMENTO; a positional read
     * must take that order.
     */
    public static final String ABASTECIMENTO_LONGITUDE = "LONGITUDE";
    public static final String ABASTECIMENTO_LATITUDE = "LATITUDE";
    public static final String ABASTECIMENTO_REDE = "REDE";
    public static final String ABASTECIMENTO_GPS = "GPS";
    public static final String ABASTECIMENTO_SINCRONIZADO = "SINCRONIZADO";
    public static final String ABASTECIMENTO_OBS = "OBS";
    public static final String ABASTECIMENTO_IMAGEM = "IMAGEM";
    /**
     * PRECISAO is REAL and is the last column of the ABASTECIMENTO DDL.
     */
    public static final String ABASTECIMENTO_PRECISAO = "PRECISAO";

    //TABELA DESPESA
    public static final String TBL_DESPESA = "DESPESA";

    //CAMPOS TABELA DESPESA
    public static final String DESPESA_ID_DESPESA = "ID_DESPESA";
    /**
     * DESPESA is keyed by ID_DESPESA, INTEGER PRIMARY KEY AUTOINCREMENT, and shares with
     * ABASTECIMENTO the names COD_MOTORISTA, COD_VIAGEM, COD_VEI, CODIGO, VALOR_TOTAL,
     * DATA_CADASTRO, DATA, LONGITUDE, LATITUDE, REDE, GPS, SINCRONIZADO, CIDADE, IMAGEM and
     * PRECISAO.
     */
    public static final String DESPESA_COD_MOTORISTA = "COD_MOTORISTA";
    public static final String DESPESA_COD_VIAGEM = "COD_VIAGEM";
    public static final String DESPESA_COD_VEI = "COD_VEI";
    public static final String DESPESA_CODIGO = "CODIGO";
    public static final String DESPESA_DESCRICAO = "DESCRICAO";
    /**
     * Declared INTEGER, with the same affinity behaviour as ABASTECIMENTO_VALOR_TOTAL.
     */
    public static final String DESPESA_VALOR_TOTAL = "VALOR_TOTAL";
    public static final String DESPESA_DATA_CADASTRO = "DATA_CADASTRO";
    public static final String DESPESA_DATA = "DATA";
    public static final String DESPESA_LONGITUDE = "LONGITUDE";
    public static final String DESPESA_LATITUDE = "LATITUDE";
    public static final String DESPESA_REDE = "REDE";
    public static final String DESPESA_GPS = "GPS";
    public static final String DESPESA_SINCRONIZADO = "SINCRONIZADO";
    /**
     * ESTABELECIMENTO and CIDADE are TEXT columns.
     */
    public static final String DESPESA_ESTABELECIMENTO = "ESTABELECIMENTO";
    public static final String DESPESA_CIDADE = "CIDADE";
    public static final String DESPESA_IMAGEM = "IMAGEM";
    /**
     * CD_CATEG is TEXT, the same name and type as the CATEGOR primary key; the DDL declares no
     * FOREIGN KEY, so SQLite does not check that the category exists.
     */
    public static final String DESPESA_CD_CATEG = "CD_CATEG";
    public static final String DESPESA_PRECISAO = "PRECISAO";

    //TABELA CHECKIN
    public static final String TBL_CHECKIN = "CHECKIN";

    //CAMPOS TABELA CHECKIN
    public static final String CHECKIN_ID = "ID_CHECKIN";
    /**
     * CHECKIN is keyed by ID_CHECKIN, INTEGER PRIMARY KEY AUTOINCREMENT; CODIGO is a separate TEXT
     * column without a uniqueness constraint.
     */
    public static final String CHECKIN_CODIGO = "CODIGO";
    public static final String CHECKIN_COD_VIAGEM = "COD_VIAGEM";
    /**
     * DATA_CADASTRO is declared DATETIME while DATA_INI and DATA_FIM are TIMESTAMP; SQLite gives
     * both type names NUMERIC affinity, so the columns store values the same way.
     */
    public static final String CHECKIN_DATA_CADASTRO = "DATA_CADASTRO";
    public static final String CHECKIN_COD_FUNC = "COD_FUNC";
    public static final String CHECKIN_COD_CLI = "COD_CLI";
    public static final String CHECKIN_OBS = "OBS";
    /**
     * Unlike VIAGEM, CHECKIN groups these columns by kind: REDE_INI, REDE_FIM, GPS_INI, GPS_FIM,
     * then SITUACAO, the four coordinates and the two precisions. Constant order here matches the
     * DDL, so positional reads can follow it.
     */
    public static final String CHECKIN_REDE_INI = "REDE_INI";
    public static final String CHECKIN_REDE_FIM = "REDE_FIM";
    public static final String CHECKIN_GPS_INI = "GPS_INI";
    public static final String CHECKIN_GPS_FIM = "GPS_FIM";
    public static final String CHECKIN_SITUACAO = "SITUACAO";
    public static final String CHECKIN_LATITUDE_INI = "LATITUDE_INI";
    public static final String CHECKIN_LONGITUDE_INI = "LONGITUDE_INI";
    public static final String CHECKIN_LATITUDE_FIM = "LATITUDE_FIM";
    public static final String CHECKIN_LONGITUDE_FIM = "LONGITUDE_FIM";
    public static final String CHECKIN_PRECISAO_INI = "PRECISAO_INI";
    public static final String CHECKIN_PRECISAO_FIM = "PRECISAO_FIM";
    public static final String CHECKIN_DATA_INI = "DATA_INI";
    public static final String CHECKIN_DATA_FIM = "DATA_FIM";
    /**
     * MOTIVO and MOTIVO_DESCRICAO are both TEXT.
     */
    public static final String CHECKIN_MOTIVO = "MOTIVO";
    public static final String CHECKIN_MOTIVO_DESCRICAO = "MOTIVO_DESCRICAO";
    /**
     * The three CONTATO_ columns are TEXT.
     */
    public static final String CHECKIN_CONTATO_VENDEDOR = "CONTATO_VENDEDOR";
    public static final String CHECKIN_CONTATO_CLIENTE = "CONTATO_CLIENTE";
    public static final String CHECKIN_CONTATO_DESCRICAO = "CONTATO_DESCRICAO";
    /**
     * The four CONFERENTE_ columns are all TEXT, CONFERENTE_IMAGEM included.
     */
    public static final String CHECKIN_CONFERENTE_NOME = "CONFERENTE_NOME";
    public static final String CHECKIN_CONFERENTE_TELEFONE = "CONFERENTE_TELEFONE";
    public static final String CHECKIN_CONFERENTE_DESCRICAO = "CONFERENTE_DESCRICAO";
    public static final String CHECKIN_CONFERENTE_IMAGEM = "CONFERENTE_IMAGEM";
    /**
     * ASSINATURA is TEXT here and also in VENDA_CAB, under the same column name.
     */
    public static final String CHECKIN_ASSINATURA = "ASSINATURA";
    /**
     * CONFIRMADO is TEXT, like SINCRONIZADO.
     */
    public static final String CHECKIN_CONFIRMADO = "CONFIRMADO";
    public static final String CHECKIN_TROCA_DESCRICAO = "TROCA_DESCRICAO";
    public static final String CHECKIN_TROCA_IMAGEM = "TROCA_IMAGEM";
    /**
     * SINCRONIZADO is the last column of CRIAR_TABELA_CHECKIN.
     */
    public static final String CHECKIN_SINCRONIZADO = "SINCRONIZADO";

    //TABELA CHECKIN_ITN
    public static final String TBL_CHECKIN_ITN = "CHECKIN_ITN";

    //CAMPOS TABELA CHECKIN_ITN
    public static final String CHECKIN_ITN_ID_CHECKIN = "ID_CHECKIN";
    /**
     * CHECKIN_ITN holds only these two INTEGER columns under a composite PRIMARY KEY (ID_CHECKIN,
     * ID_VENDA). One ID_CHECKIN can pair with many ID_VENDA values and the reverse, but the same
     * pair is accepted once: after (5, 12), inserting (5, 12) again fails while (5, 13) succeeds.
     */
    public static final String CHECKIN_ITN_ID_VENDA = "ID_VENDA";

    //TABELA CHECKIN DEV
    public static final String TBL_CHECKIN_DEV = "CHECKIN_DEV";

    //CAMPOS TABELA CHECKIN DEV
    public static final String CHECKIN_DEV_ID_CHECKIN_DEV = "ID_CHECKIN_DEV";
    /**
     * CHECKIN_DEV is keyed by ID_CHECKIN_DEV, INTEGER PRIMARY KEY AUTOINCREMENT; its DDL puts a
     * space before each column name, which SQL ignores.
     */
    public static final String CHECKIN_DEV_CODIGO = "CODIGO";
    public static final String CHECKIN_DEV_COD_VIAGEM = "COD_VIAGEM";
    public static final String CHECKIN_DEV_COD_CLI = "COD_CLI";
    /**
     * COD_PROD is TEXT, the same name and type as the PRODUTOS key; QTD is REAL, so fractional
     * quantities are kept.
     */
    public static final String CHECKIN_DEV_COD_PROD = "COD_PROD";
    public static final String CHECKIN_DEV_QTD = "QTD";
    /**
     * TIPO and TIPO_DESCRICAO are both TEXT.
     */
    public static final String CHECKIN_DEV_TIPO = "TIPO";
    public static final String CHECKIN_DEV_TIPO_DESCRICAO = "TIPO_DESCRICAO";
    public static final String CHECKIN_DEV_SITUACAO = "SITUACAO";
    public static final String CHECKIN_DEV_DATA_CADASTRO = "DATA_CADASTRO";
    /**
     * DATA_CADASTRO and DATA_EXCLUSAO are both TIMESTAMP.
     */
    public static final String CHECKIN_DEV_DATA_EXCLUSAO = "DATA_EXCLUSAO";
    public static final String CHECKIN_DEV_SINCRONIZADO = "SINCRONIZADO";

    //TABELA JORNADA
    public static final String TBL_JORNADA = "JORNADA";

    //CAMPOS TABELA JORNADA
    public static final String JORNADA_ID_JORNADA = "ID_JORNADA";
    /**
     * COD_FUNC is the same column name used in ERRO, CHECKIN and USARIOS.
     */
    public static final String JORNADA_COD_FUNC = "COD_FUNC";
    public static final String JORNADA_DATA_CADASTRO = "DATA_CADASTRO";
    public static final String JORNADA_CODIGO = "CODIGO";
    public static final String JORNADA_OBS = "OBS";
    public static final String JORNADA_TIPO = "TIPO";
    /**
     * Same name as the VIAGEM key column COD_VIAGEM.
     */
    public static final String JORNADA_COD_VIAGEM = "COD_VIAGEM";
    public static final String JORNADA_SINCRONIZADO = "SINCRONIZADO";
    /**
     * JORNADA repeats the VIAGEM pattern: REDE, GPS, PRECISAO, LATITUDE and LONGITUDE once with
     * _INI and once with _FIM.
     */
    public static final String JORNADA_REDE_INI = "REDE_INI";
    public static final String JORNADA_GPS_INI = "GPS_INI";
    public static final String JORNADA_PRECISAO_INI = "PRECISAO_INI";
    public static final String JORNADA_LATITUDE_INI = "LATITUDE_INI";
    public static final String JORNADA_LONGITUDE_INI = "LONGITUDE_INI";
    public static final String JORNADA_REDE_FIM = "REDE_FIM";
    public static final String JORNADA_GPS_FIM = "GPS_FIM";
    public static final String JORNADA_PRECISAO_FIM = "PRECISAO_FIM";
    public static final String JORNADA_LATITUDE_FIM = "LATITUDE_FIM";
    public static final String JORNADA_LONGITUDE_FIM = "LONGITUDE_FIM";
    public static final String JORNADA_SITUACAO = "SITUACAO";
    /**
     * DATA_INI and DATA_FIM use the same names as in CHECKIN.
     */
    public static final String JORNADA_DATA_INI = "DATA_INI";
    public static final String JORNADA_DATA_FIM = "DATA_FIM";

    //TABELA CIDADE
    public static final String TBL_CIDADE = "CIDADES";

    //CAMPOS TABELA CIDADE
    public static final String CIDADE_COD_CID = "COD_CID";
    /**
     * The table constant is singular but its value is CIDADES; COD_CID is the TEXT primary key
     * there.
     */
    public static final String CIDADE_NOM_CID = "NOM_CID";
    public static final String CIDADE_STATUS = "STATUS";
    /**
     * ORDEM_OTIMIZADA and ORDEM_OTIMIZADA_API are both INTEGER in CRIAR_TABELA_CIDADE.
     */
    public static final String CIDADE_ORDEM_OTIMIZADA = "ORDEM_OTIMIZADA";
    public static final String CIDADE_ORDEM_OTIMIZADA_API = "ORDEM_OTIMIZADA_API";
    /**
     * IBGE is INTEGER, LATITUDE and LONGITUDE are REAL, and UF, the last column, is TEXT.
     */
    public static final String CIDADE_IBGE = "IBGE";
    public static final String CIDADE_LATITUDE = "LATITUDE";
    public static final String CIDADE_LONGITUDE = "LONGITUDE";
    public static final String CIDADE_UF = "UF";

    //TABELA CLIENTES
    public static final String TBL_CLIENTES = "CLIENTES";

    //CAMPOS TABELA CLIENTES
    public static final String CLIENTE_COD = "COD_CLI";
    /**
     * CLIENTES is keyed by COD_CLI, TEXT PRIMARY KEY. Its DDL orders columns differently from
     * these constants, starting CGC_CPF_CL, INSC_RG_CL, UF_INSC, COD_GRUP, COD_NATJ, COD_VEN,
     * BLOQ_DPB, BLOQ_CHQ, NOME_CLI, so positional access must follow the CREATE string.
     */
    public static final String CLIENTE_NOME = "NOME_CLI";
    /**
     * Constant and column names differ: CLIENTE_FANTCLI holds FANT_CLI.
     */
    public static final String CLIENTE_FANTCLI = "FANT_CLI";
    public static final String CLIENTE_CGC_CPF_CL = "CGC_CPF_CL";
    public static final String CLIENTE_INSC_RG_CL = "INSC_RG_CL";
    public static final String CLIENTE_UF_INSC = "UF_INSC";
    public static final String CLIENTE_COD_GRUP = "COD_GRUP";
    /**
     * COD_VEN is TEXT; CARGA uses a different name, COD_VEND.
     */
    public static final String CLIENTE_COD_VEN = "COD_VEN";
    public static final String CLIENTE_COD_NATJ = "COD_NATJ";
    /**
     * CLIENTE_LIMICOMP holds LIMI_COMP, declared TEXT, so SQLite orders and compares it as text:
     * '900' sorts after '1000'.
     */
    public static final String CLIENTE_LIMICOMP = "LIMI_COMP";
    public static final String CLIENTE_BLOQ_DPB = "BLOQ_DPB";
    public static final String CLIENTE_BLOQ_CHQ = "BLOQ_CHQ";
    /**
     * CLIENTE_CODCID holds COD_CID, the same name and type as the CIDADES key.
     */
    public static final String CLIENTE_CODCID = "COD_CID";
    public static final String CLIENTE_CEP = "CEP";
    /**
     * CLIENTE_END holds ENDERECO, and CLIENTE_NUM below holds NUMERO.
     */
    public static final String CLIENTE_END = "ENDERECO";
    public static final String CLIENTE_COMPLEMENT = "COMPLEMENT";
    public static final String CLIENTE_NUM = "NUMERO";
    public static final String CLIENTE_BAIRRO = "BAIRRO";
    public static final String CLIENTE_TEL1 = "TELEFONE1";
    public static final String CLIENTE_TEL2 = "TELEFONE2";
    /**
     * DATA_INC is declared DATE, which SQLite also treats with NUMERIC affinity.
     */
    public static final String CLIENTE_DATAINC = "DATA_INC";
    public static final String CLIENTE_NOME_CONTATO = "NOME_CONTATO";
    public static final String CLIENTE_EMAIL = "EMAIL";
    public static final String CLIENTE_TELCONTATO = "TEL_CONTATO";
    public static final String CLIENTE_OBS = "OBS";
    public static final String CLIENTE_SINC = "SINCRONIZADO";
    /**
     * COD_FORM and TIPO_FAT here are single TEXT values per client row, while CLI_FORM_PAG and
     * CLI_TIPO_PAG store client pairs under composite keys.
     */
    public static final String CLIENTE_COD_FORM = "COD_FORM";
    public static final String CLIENTE_TIPO_FAT= "TIPO_FAT";
    /**
     * FOTO1 to FOTO6 are six separate TEXT columns.
     */
    public static final String CLIENTE_FOTO1= "FOTO1";
    public static final String CLIENTE_FOTO2= "FOTO2";
    public static final String CLIENTE_FOTO3= "FOTO3";
    public static final String CLIENTE_FOTO4= "FOTO4";
    public static final String CLIENTE_FOTO5= "FOTO5";
    public static final String CLIENTE_FOTO6= "FOTO6";
    public static final String CLIENTE_SITUACAO= "SITUACAO";
    public static final String CLIENTE_EMAIL_CONTATO= "EMAIL_CONTATO";
    public static final String CLIENTE_SIT_FISCAL= "SIT_FISCAL";
    /**
     * LONGITUDE is REAL and sits before NOM_REG, REG_FUNC1 and REG_FUNC2, while LATITUDE is the
     * last column of the DDL.
     */
    public static final String CLIENTE_LONGITUDE = "LONGITUDE";
    public static final String CLIENTE_NOM_REG = "NOM_REG";
    public static final String CLIENTE_REG_FUNC1 = "REG_FUNC1";
    public static final String CLIENTE_REG_FUNC2 = "REG_FUNC2";
    public static final String CLIENTE_LATITUDE = "LATITUDE";

    //TABELA CLI_FORM_PAG
    public static final String TBL_CLI_FORM_PAG = "CLI_FORM_PAG";

    //CAMPOS TABELA CLI_FORM_PAG
    public static final String CLI_FORM_PAG_COD_FORM = "COD_FORM";
    /**
     * CLI_FORM_PAG has the composite PRIMARY KEY (COD_FORM, COD_CLI), so a pair is stored once.
     * Its automatic index starts with COD_FORM, so it serves lookups by COD_FORM or by both
     * columns, but not a lookup by COD_CLI alone.
     */
    public static final String CLI_FORM_PAG_COD_CLI = "COD_CLI";

    //TABELA CLI_TIPO_PAG
    public static final String TBL_CLI_TIPO_PAG = "CLI_TIPO_PAG";

    //CAMPOS TABELA CLI_TIPO_PAG
    public static final String CLI_TIPO_PAG_TIPO_FAT= "TIPO_FAT";
    /**
     * CLI_TIPO_PAG works the same way with the key (TIPO_FAT, COD_CLI): duplicate pairs fail, and
     * its index leads with TIPO_FAT.
     */
    public static final String CLI_TIPO_PAG_COD_CLI = "COD_CLI";

    //TABELA CATEGOR
    public static final String TBL_CATEGOR = "CATEGOR";

    //CAMPOS TABELA CATEGOR
    public static final String CATEGOR_CD_CATEG = "CD_CATEG";
    /**
     * CATEGOR is keyed by CD_CATEG, TEXT PRIMARY KEY; DS_CATEG and TP_CATEG are TEXT.
     */
    public static final String CATEGOR_DS_CATEG = "DS_CATEG";
    public static final String CATEGOR_TP_CATEG = "TP_CATEG";

    //TABELA EMPRESA
    public static final String TBL_EMPRESA = "EMPRESA";

    //CAMPOS TABELA EMPRESA
    public static final String EMPRESA_COD_EMP = "COD_EMP";
    /**
     * EMPRESA is keyed by COD_EMP, INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the
     * rowid: an insert with a NULL key gets one more than the largest key, and a deleted largest
     * value can be handed out again.
     */
    public static final String EMPRESA_CLIENTE = "CLIENTE";
    /**
     * Constant and column names differ: EMPRESA_RAZAO_SOCIAL holds RAZAO_SOC.
     */
    public static final String EMPRESA_RAZAO_SOCIAL = "RAZAO_SOC";
    public static final String EMPRESA_FANTASIA = "FANTASIA";
    public static final String EMPRESA_CNPJ = "CNPJ";
    public static final String EMPRESA_ENDERECO = "ENDERECO";
    public static final String EMPRESA_NUMERO = "NUMERO";
    public static final String EMPRESA_BAIRRO = "BAIRRO";
    public static final String EMPRESA_CIDADE = "CIDADE";
    public static final String EMPRESA_UF = "UF";
    public static final String EMPRESA_EMAIL = "EMAIL";
    public static final String EMPRESA_SITE = "SITE";
    /**
     * FILTRAR_PRODUTO is TEXT.
     */
    public static final String EMPRESA_FILTRAR_PRODUTO = "FILTRAR_PRODUTO";
    public static final String EMPRESA_TELEFONE = "TELEFONE";
    /**
     * ID_CHECKIN and ID_JORNADA are INTEGER and COD_VIAGEM is TEXT, matching the names and types
     * of the CHECKIN, JORNADA and VIAGEM key columns.
     */
    public static final String EMPRESA_ID_CHECKIN = "ID_CHECKIN";
    public static final String EMPRESA_ID_JORNADA = "ID_JORNADA";
    public static final String EMPRESA_COD_VIAGEM = "COD_VIAGEM";
    /**
     * PASTA_IMAGENS is TEXT; LATITUDE and LONGITUDE are REAL.
     */
    public static final String EMPRESA_PASTA_IMAGENS = "PASTA_IMAGENS";
    public static final String EMPRESA_LATITUDE = "LATITUDE";
    public static final String EMPRESA_LONGITUDE = "LONGITUDE";
    /**
     * STATUS_CONDUCAO_OBRIGATORIO, DESPESA_CATEGORIA_OBRIGATORIA, OBRIGA_GPS_DESPESA and
     * OBRIGA_GPS_ABASTECIMENTO are all TEXT, so their values compare as strings.
     */
    public static final String EMPRESA_STATUS_CONDUCAO_OBRIGATORIO = "STATUS_CONDUCAO_OBRIGATORIO";
    /**
     * VERSAO_WEBSERVICE is INTEGER.
     */
    public static final String EMPRESA_VERSAO_WEBSERVICE = "VERSAO_WEBSERVICE";
    public static final String EMPRESA_DESPESA_CATEGORIA_OBRIGATORIA = "DESPESA_CATEGORIA_OBRIGATORIA";
    public static final String EMPRESA_OBRIGA_GPS_DESPESA = "OBRIGA_GPS_DESPESA";
    public static final String EMPRESA_OBRIGA_GPS_ABASTECIMENTO = "OBRIGA_GPS_ABASTECIMENTO";
    /**
     * MINUTOS_NOTIFICACAO is INTEGER DEFAULT 30: an insert that leaves the column out stores 30,
     * while one that writes NULL explicitly stores NULL.
     */
    public static final String EMPRESA_MINUTOS_NOTIFICACAO = "MINUTOS_NOTIFICACAO";

    //TABELA FORNECEDORES
    public static final String TBL_FORNECEDORES = "FORNECEDORES";

    //CAMPOS TABELA FORNECEDORES
    public static final String FORNECEDOR_COD = "COD_FORN";
    /**
     * FORNECEDORES is keyed by COD_FORN, TEXT PRIMARY KEY; FORNECEDOR_FANTASIA holds NOME_FAN, not
     * FANTASIA as in EMPRESA.
     */
    public static final String FORNECEDOR_FANTASIA = "NOME_FAN";
    /**
     * BLOQ_VENDEDOR and BLOQ_CIDADE are TEXT.
     */
    public static final String FORNECEDOR_BLOQ_VENDEDOR = "BLOQ_VENDEDOR";
    public static final String FORNECEDOR_BLOQ_CIDADE = "BLOQ_CIDADE";
    /**
     * RAZAO_SOC is also a column of EMPRESA, so a join must qualify it.
     */
    public static final String FORNECEDOR_RAZAO_SOC = "RAZAO_SOC";

    //TABELA GRUPOS
    public static final String TBL_GRUPOS_PRODUTOS = "GRUPOS";

    //CAMPOS TABELA GRUPOS
    public static final String GRUPO_PRODUTOS_COD = "COD_GRUP";
    /**
     * The table constant's value is GRUPOS; its key COD_GRUP is TEXT PRIMARY KEY, the same name as
     * PRODUTOS.COD_GRUP.
     */
    public static final String GRUPO_PRODUTOS_DESCRICAO = "DESCRICAO";

    //TABELA GRUPOS_CLIENTES
    public static final String TBL_GRUPOS_CLIENTES = "GRUPOS_CLIENTES";

    //CAMPOS TABELA GRUPOS_CLIENTES
    public static final String GRUPO_CLIENTES_COD = "COD_GRUP";
    /**
     * GRUPOS_CLIENTES has the same two column names as GRUPOS, and CLIENTES.COD_GRUP uses that
     * name as well, so a join over these tables must qualify COD_GRUP and DESCRICAO.
     */
    public static final String GRUPO_CLIENTES_DESCRICAO = "DESCRICAO";

    //TABELA USARIOS
    public static final String TBL_USARIO = "USARIOS";

    //CAMPOS TABELA USARIOS
    public static final String USUARIO_ID = "ID_USER";
    /**
     * The table name is USARIOS; in CRIAR_TABELA_USARIO, COD_FUNC is the TEXT PRIMARY KEY, so each
     * COD_FUNC value appears at most once.
     */
    public static final String USUARIO_COD_FUNC = "COD_FUNC";
    public static final String USUARIO_NOME_FUNC = "NOME_FUNC";
    public static final String USUARIO_APELIDO = "APELIDO";
    /**
     * SENHA is TEXT in USARIOS, and CONFIGURACAO also has its own SENHA column.
     */
    public static final String USUARIO_SENHA = "SENHA";
    public static final String USUARIO_TIPO = "TIPO";
    /**
     * ID_SUPERVISOR is INTEGER while COD_FUNC is TEXT.
     */
    public static final String USUARIO_ID_SUPERVISOR = "ID_SUPERVISOR";

    //TABELA FORM_PAG
    public static final String TBL_FORMA_PAGAMENTO = "FORM_PAG";

    //CAMPOS TABELA FORM_PAG
    public static final String FORMA_PAGAMENTO_CODIGO = "COD_FORM";
    /**
     * FORM_PAG is keyed by COD_FORM, TEXT PRIMARY KEY; VERBA and TX_ACRESCIMO are REAL and
     * PARCELAS is INTEGER.
     */
    public static final String FORMA_PAGAMENTO_VERBA = "VERBA";
    public static final String FORMA_PAGAMENTO_TX_ACRESCIMO = "TX_ACRESCIMO";
    public static final String FORMA_PAGAMENTO_PARCELAS = "PARCELAS";
    public static final String FORMA_PAGAMENTO_TIPO = "TIPO";
    /**
     * Twenty INTEGER columns, PRAZO_01 to PRAZO_20, with a two-digit index in the name: 7 becomes
     * PRAZO_07 and 12 becomes PRAZO_12.
     */
    public static final String FORMA_PAGAMENTO_PRAZO_01 = "PRAZO_01";
    public static final String FORMA_PAGAMENTO_PRAZO_02 = "PRAZO_02";
    public static final String FORMA_PAGAMENTO_PRAZO_03 = "PRAZO_03";
    public static final String FORMA_PAGAMENTO_PRAZO_04 = "PRAZO_04";
    public static final String FORMA_PAGAMENTO_PRAZO_05 = "PRAZO_05";
    public static final String FORMA_PAGAMENTO_PRAZO_06 = "PRAZO_06";
    public static final String FORMA_PAGAMENTO_PRAZO_07 = "PRAZO_07";
    public static final String FORMA_PAGAMENTO_PRAZO_08 = "PRAZO_08";
    public static final String FORMA_PAGAMENTO_PRAZO_09 = "PRAZO_09";
    public static final String FORMA_PAGAMENTO_PRAZO_10 = "PRAZO_10";
    public static final String FORMA_PAGAMENTO_PRAZO_11 = "PRAZO_11";
    public static final String FORMA_PAGAMENTO_PRAZO_12 = "PRAZO_12";
    public static final String FORMA_PAGAMENTO_PRAZO_13 = "PRAZO_13";
    public static final String FORMA_PAGAMENTO_PRAZO_14 = "PRAZO_14";
    public static final String FORMA_PAGAMENTO_PRAZO_15 = "PRAZO_15";
    public static final String FORMA_PAGAMENTO_PRAZO_16 = "PRAZO_16";
    public static final String FORMA_PAGAMENTO_PRAZO_17 = "PRAZO_17";
    public static final String FORMA_PAGAMENTO_PRAZO_18 = "PRAZO_18";
    public static final String FORMA_PAGAMENTO_PRAZO_19 = "PRAZO_19";
    public static final String FORMA_PAGAMENTO_PRAZO_20 = "PRAZO_20";
    /**
     * TIPO_USO is TEXT; VLR_MINIMO and COF_CONDICAO are REAL.
     */
    public static final String FORMA_PAGAMENTO_TIPO_USO = "TIPO_USO";
    public static final String FORMA_PAGAMENTO_VLR_MINIMO = "VLR_MINIMO";
    public static final String FORMA_PAGAMENTO_COF_CONDICAO= "COF_CONDICAO";
    /**
     * VENDA is a TEXT column of FORM_PAG; TX_DESCONTO after it is REAL.
     */
    public static final String FORMA_PAGAMENTO_VENDA= "VENDA";
    public static final String FORMA_PAGAMENTO_TX_DESCONTO= "TX_DESCONTO";
    /**
     * DATA_VENCIMENTO and DATA_VENCIMENTO2 are TIMESTAMP columns, with CD_CONTA_BOLETO (TEXT)
     * between them in the DDL.
     */
    public static final String FORMA_PAGAMENTO_DATA_VENCIMENTO= "DATA_VENCIMENTO";
    public static final String FORMA_PAGAMENTO_CD_CONTA_BOLETO= "CD_CONTA_BOLETO";
    public static final String FORMA_PAGAMENTO_DATA_VENCIMENTO2= "DATA_VENCIMENTO2";
    /**
     * DESCRICAO is the last FORM_PAG column and, with COD_FORM, the only one
     * INSERT_TABELA_FORMA_PAGAMENTO fills; every other column of that row is NULL.
     */
    public static final String FORMA_PAGAMENTO_DESCRICAO= "DESCRICAO";

    //TABELA TIPOS_PAGAMENTO
    public static final String TBL_TIPO_PAGAMENTO = "TIPOS_PAGAMENTO";

    //CAMPOS TABELA TIPOS_PAGAMENTO
    public static final String TIPO_PAGAMENTO_TIPO_FAT = "TIPO_FAT";
    /**
     * TIPOS_PAGAMENTO is keyed by TIPO_FAT, TEXT PRIMARY KEY; DESCRICAO is its only other column.
     */
    public static final String TIPO_PAGAMENTO_DESCRICAO = "DESCRICAO";

    //TABELA CONFIGURACOES
    public static final String TBL_CONFIGURACOES = "CONFIGURACAO";

    //CAMPOS TABELA CONFIGURACOES
    public static final String CONFIGURACAO_ID = "ID_CONFIGURACAO";
    /**
     * The table name is CONFIGURACAO; ID_CONFIGURACAO is INTEGER PRIMARY KEY, and
     * INSERT_TABELA_CONFIGURACAOS writes the row with ID 1.
     */
    public static final String CONFIGURACAO_EMAIL = "EMAIL";
    public static final String CONFIGURACAO_SENHA = "SENHA";
    /**
     * Constant and column names differ: CONFIGURACAO_IP holds IP_SERVIDOR, which is the last
     * column of the CONFIGURACAO DDL.
     */
    public static final String CONFIGURACAO_IP = "IP_SERVIDOR";
    public static final String CONFIGURACAO_HOST = "HOST";
    public static final String CONFIGURACAO_FOTO = "FOTO";
    /**
     * DATA_SINCRO is TEXT, not a date type, so it stores and compares whatever string is written,
     * including the placeholder text from INSERT_TABELA_CONFIGURACAOS.
     */
    public static final String CONFIGURACAO_DATA_SINCRO = "DATA_SINCRO";
    public static final String CONFIGURACAO_TABELA = "TABELA";
    /**
     * NR_REGISTROS and PORTA are INTEGER; the default row sets them to 500 and 8080.
     */
    public static final String CONFIGURACAO_NR_REGISTROS = "NR_REGISTROS";
    public static final String CONFIGURACAO_PORTA = "PORTA";
    public static final String CONFIGURACAO_TIPO_MAPA = "TIPO_MAPA";
    public static final String CONFIGURACAO_TIPO_LISTA = "TIPO_LISTA";
    public static final String CONFIGURACAO_TIPO_DESCONTO = "TIPO_DESCONTO";
    public static final String CONFIGURACAO_TIPO_TECLADO = "TIPO_TECLADO";
    /**
     * TIPO_EXIBICAO_QTD is INTEGER, unlike the other TIPO_ columns, which are TEXT.
     */
    public static final String CONFIGURACAO_TIPO_EXIBICAO_QTD = "TIPO_EXIBICAO_QTD";
    public static final String CONFIGURACAO_IMAGEM_CUPOM = "IMAGEM_CUPOM";
    /**
     * IP_SECUNDARIO and IP_SGI are TEXT and not in the column list of INSERT_TABELA_CONFIGURACAOS,
     * so the default row leaves them NULL.
     */
    public static final String CONFIGURACAO_IP_SECUNDARIO = "IP_SECUNDARIO";
    public static final String CONFIGURACAO_IP_SGI = "IP_SGI";
    public static final String CONFIGURACAO_TIPO_IMPRESSAO = "TIPO_IMPRESSAO";
    /**
     * The spellings differ: the constant says ADC, the column is CHAVE_PES_ADD_PROD; the same text
     * appears as a literal inside INSERT_TABELA_CONFIGURACAOS.
     */
    public static final String CONFIGURACAO_CHAVE_PES_ADC_PROD = "CHAVE_PES_ADD_PROD";
    /**
     * The EXIBIR_ columns and ORDENACAO_ENTREGAS are TEXT and stay NULL in the default row.
     */
    public static final String CONFIGURACAO_EXIBIR_INFO_CARGA_LIST_PRODUTO = "EXIBIR_INFO_CARGA_LIST_PRODUTO";
    public static final String CONFIGURACAO_ORDENACAO_ENTREGAS = "ORDENACAO_ENTREGAS";
    public static final String CONFIGURACAO_EXIBIR_PRODUTO_ALERTA = "EXIBIR_PRODUTO_ALERTA";
    public static final String CONFIGURACAO_EXIBIR_PRODUTO_LISTAGEM = "EXIBIR_PRODUTO_LISTAGEM";
    /**
     * These three TEXT columns come just before IP_SERVIDOR in the DDL and are NULL in the default
     * row.
     */
    public static final String CONFIGURACAO_NGROK_ATIVO = "NGROK_ATIVO";
    public static final String CONFIGURACAO_NGROK_URL_BI = "NGROK_URL_BI";
    public static final String CONFIGURACAO_NGROK_URL_WS = "NGROK_URL_WS";
    public static final String CONFIGURACAO_ULTIMO_IP = "ULTIMO_IP";

    //TABELA VENDA
    public static final String TBL_VENDA = "VENDA_CAB";

    //CAMPOS TABELA VENDA
    public static final String VENDA_ID = "ID_VENDA";
    /**
     * The table name is VENDA_CAB, keyed by ID_VENDA, INTEGER PRIMARY KEY AUTOINCREMENT;
     * ID_CHECKIN is INTEGER, the type of the CHECKIN key.
     */
    public static final String VENDA_ID_CHECKIN = "ID_CHECKIN";
    public static final String VENDA_CODIGO = "CODIGO";
    /**
     * DATA_CADASTRO is DATETIME and DATA_PEDIDO is DATE, both NUMERIC affinity in SQLite.
     */
    public static final String VENDA_DATA_CADASTRO = "DATA_CADASTRO";
    public static final String VENDA_DATA_PEDIDO = "DATA_PEDIDO";
    public static final String VENDA_COD_EMP = "COD_EMP";
    /**
     * PERC_FAT is INTEGER, so 12.0 is stored as 12 while 12.5 stays REAL.
     */
    public static final String VENDA_PERC_FAT = "PERC_FAT";
    public static final String VENDA_COD_CLI = "COD_CLI";
    public static final String VENDA_COD_FORM = "COD_FORM";
    public static final String VENDA_TIPO_FAT= "TIPO_FAT";
    public static final String VENDA_COD_VEN = "COD_VEN";
    public static final String VENDA_STATUS = "STATUS";
    public static final String VENDA_COMPRADOR = "COMPRADOR";
    /**
     * DESCONTO_VALOR and DESCONTO_PERCENTUAL are both REAL.
     */
    public static final String VENDA_DESCONTO_VALOR = "DESCONTO_VALOR";
    public static final String VENDA_DESCONTO_PERCENTUAL = "DESCONTO_PERCENTUAL";
    /**
     * TABELA_PRECO is INTEGER.
     */
    public static final String VENDA_TABELA_PRECO = "TABELA_PRECO";
    /**
     * The DDL orders these columns LATITUDE_INI, LATITUDE_FIM, LONGITUDE_INI, LONGITUDE_FIM,
     * unlike CHECKIN; positional reads must follow this order.
     */
    public static final String VENDA_LATITUDE_INI = "LATITUDE_INI";
    public static final String VENDA_LATITUDE_FIM = "LATITUDE_FIM";
    public static final String VENDA_LONGITUDE_INI = "LONGITUDE_INI";
    public static final String VENDA_LONGITUDE_FIM = "LONGITUDE_FIM";
    /**
     * DESCONTO_ME and ACRE_TABELA are REAL.
     */
    public static final String VENDA_DESCONTO_ME = "DESCONTO_ME";
    public static final String VENDA_ACRE_TABELA = "ACRE_TABELA";
    public static final String VENDA_OBS = "OBS";
    public static final String VENDA_ASSINATURA= "ASSINATURA";
    /**
     * COD_BORD is TEXT, the same name and type as the CARGA column.
     */
    public static final String VENDA_COD_BORD = "COD_BORD";
    /**
     * ALERTA_SETAR_COD_CLI and ALERTA_LIBERACAO are TEXT.
     */
    public static final String VENDA_ALERTA_SETAR_COD_CLI= "ALERTA_SETAR_COD_CLI";
    public static final String VENDA_ALERTA_LIBERACAO= "ALERTA_LIBERACAO";
    public static final String VENDA_SINCRONIZADO= "SINCRONIZADO";
    /**
     * NUMERO_NF is TEXT, so leading zeros in a number are kept.
     */
    public static final String VENDA_NUMERO_NF= "NUMERO_NF";
    /**
     * DT_FATURA_NOTA and DT_ENTREGA are TIMESTAMP.
     */
    public static final String VENDA_DT_FATURA_NOTA= "DT_FATURA_NOTA";
    public static final String VENDA_DT_ENTREGA= "DT_ENTREGA";
    /**
     * VALOR_TOTAL is REAL here, unlike the INTEGER column of the same name in ABASTECIMENTO and
     * DESPESA.
     */
    public static final String VENDA_VALOR_TOTAL= "VALOR_TOTAL";
    /**
     * ENVIADO is INTEGER DEFAULT 0, so a VENDA_CAB insert that leaves it out stores 0, while
     * SINCRONIZADO above has no default and stays NULL.
     */
    public static final String VENDA_ENVIADO= "ENVIADO";


    //TABELA VENDA_ITN
    public static final String TBL_VENDA_ITENS = "VENDA_ITN";

    //CAMPOS TABELA VENDA_ITN
    public static final String VENDA_ITENS_ID = "ID_VENDA_ITN";
    /**
     * The constant names the parent table but holds ID_VENDA, the VENDA_CAB key. With no FOREIGN
     * KEY declared, deleting a VENDA_CAB row leaves its VENDA_ITN rows in place unless they are
     * deleted too.
     */
    public static final String VENDA_ITENS_ID_VENDA_CAB = "ID_VENDA";
    /**
     * ITEM is INTEGER, and the DDL puts no uniqueness on (ID_VENDA, ITEM), so repeated item
     * numbers within one sale are accepted.
     */
    public static final String VENDA_ITENS_ITEM = "ITEM";
    public static final String VENDA_ITENS_COD_PROD = "COD_PROD";
    /**
     * QTD and PRECO are REAL, as are DESC_PERC, VERBA and PRECO_TABELA.
     */
    public static final String VENDA_ITENS_QTD = "QTD";
    public static final String VENDA_ITENS_PRECO = "PRECO";
    public static final String VENDA_ITENS_DESC_PERC = "DESC_PERC";
    public static final String VENDA_ITENS_VERBA = "VERBA";
    public static final String VENDA_ITENS_PRECO_TABELA = "PRECO_TABELA";
    /**
     * ID_PROMOCAO_ITN is INTEGER; TIPO is TEXT and DESC_VALOR, the last column, is REAL.
     */
    public static final String VENDA_ITENS_ID_PROMOCAO_ITN = "ID_PROMOCAO_ITN";
    public static final String VENDA_ITENS_TIPO = "TIPO";
    public static final String VENDA_ITENS_DESC_VALOR = "DESC_VALOR";

    //TABELA LOGIN
    public static String CRIAR_TABELA_USARIO = "CREATE TABLE IF NOT EXISTS USARIOS(COD_FUNC TEXT PRIMARY KEY, " +
                                                    "NOME_FUNC TEXT, " +
                                                    "APELIDO TEXT, " +
                                                    "SENHA TEXT, " +
                                                    "TIPO TEXT, ID_SUPERVISOR INTEGER) ";

    //TABELA CIDADES
    public static String CRIAR_TABELA_CIDADE = "CREATE TABLE IF NOT EXISTS CIDADES(COD_CID TEXT PRIMARY KEY, " +
                                                    "NOM_CID TEXT, " +
                                                    "STATUS TEXT, ORDEM_OTIMIZADA INTEGER, ORDEM_OTIMIZADA_API INTEGER, IBGE INTEGER, LATITUDE REAL, LONGITUDE REAL, UF TEXT ) ";

    //TABELA VIAGEM
    public static final String CRIAR_TABELA_VIAGEM = "CREATE TABLE IF NOT EXISTS VIAGEM(COD_VIAGEM TEXT PRIMARY KEY," +
            "COD_VEI TEXT," +
            "DT_SAIDA TIMESTAMP," +
            "DT_CHEGADA TIMESTAMP," +
            "ORIGEM TEXT," +
            "DESTINO TEXT," +
            "KM_SAIDA INTEGER," +
            "KM_CHEGADA INTEGER," +
            "COD_MOTORISTA TEXT," +
            "REDE_INI TEXT," +
            "GPS_INI TEXT," +
            "PRECISAO_INI REAL," +
            "LATITUDE_INI REAL," +
            "LONGITUDE_INI REAL," +
            "REDE_FIM TEXT," +
            "GPS_FIM TEXT," +
            "PRECISAO_FIM REAL," +
            "LATITUDE_FIM REAL," +
            "LONGITUDE_FIM REAL," +
            "ID_ANDROID TEXT," +
            "SITUACAO TEXT," +
            "OBS TEXT) ";

    //TABELA CARGA
    public static final String CRIAR_TABELA_CARGA = "CREATE TABLE IF NOT EXISTS CARGA(ID_CARGA INTEGER PRIMARY KEY AUTOINCREMENT," +
            "COD_BORD TEXT ," +
            "COD_EMP INTEGER ," +
            "NOME_RESP TEXT ," +
            "DATA TIMESTAMP ," +
            "DATA_ABERTURA TIMESTAMP ," +
            "OBS1 TEXT ," +
            "OBS2 TEXT ," +
            "OBS3 TEXT ," +
            "TIPO TEXT ," +
            "STATUS TEXT ," +
            "COD_CID TEXT ," +
            "SITUACAO TEXT ," +
            "COD_ENTREGADOR TEXT ," +
            "COD_VIAGEM TEXT ," +
            "COD_VEND TEXT )";

    //TABELA ERRO
    public static final String CRIAR_TABELA_ERRO = "CREATE TABLE IF NOT EXISTS ERRO(ID_ERRO INTEGER PRIMARY KEY AUTOINCREMENT," +
            "CODIGO TEXT ," +
            "ANDROID INTEGER ," +
            "ARQUIVOS TEXT ," +
            "MENSAGEM TEXT ," +
            "APP TEXT ," +
            "VERSAO_APP TEXT ," +
            "BANCO INTEGER ," +
            "DATA_HORA TIMESTAMP ," +
            "SINCRONIZADO TEXT ," +
            "DISPOSITIVO TEXT ," +
            "COD_FUNC TEXT ," +
            "COD_EMP INTEGER )";

    //TABELA PRODUTOS
    public static final String CRIAR_TABELA_PRODUTOS = "CREATE TABLE IF NOT EXISTS PRODUTOS(COD_PROD TEXT PRIMARY KEY ," +
            "COD_EMP INTEGER, " +
            "DESCRICAO TEXT, " +
            "UNIDADE TEXT," +
            "QTD_ATU_B REAL, " +
            "QTD_ATU_D REAL," +
            "PREC_V_01 REAL, " +
            "PREC_V_02 REAL, " +
            "PREC_V_03 REAL, " +
            "PREC_V_04 REAL, " +
            "PREC_V_05 REAL, " +
            "DESC_MAX REAL, " +
            "COD_GRUP TEXT, " +
            "COD_SGRUP TEXT, " +
            "COD_FORN TEXT, " +
            "COD_MARCA TEXT, " +
            "IMAGEM TEXT, " +
            "CAMINHO_IMAGEM TEXT, " +
            "BONIFICA TEXT, " +
            "EAN TEXT, " +
            "NCM TEXT, " +
            "CST TEXT, " +
            "MULTIPLO_VENDA REAL, " +
            "VERBA REAL, " +
            "QTD_CAIXA INTEGER, " +
            "QTD_CARGA REAL, " +
            "QTD_CONV REAL, " +
            "UN_PDV INTEGER, " +
            "EXTINTO TEXT, " +
            "SITUACAO TEXT )";

    //TABELA ABASTECIMENTO
    public static final String CRIAR_TABELA_ABASTECIMENTO = "CREATE TABLE IF NOT EXISTS ABASTECIMENTO(ID_ABASTECIMENTO INTEGER PRIMARY KEY AUTOINCREMENT," +
            "COD_MOTORISTA TEXT," +
            "COD_VIAGEM TEXT," +
            "COD_VEI TEXT," +
            "CODIGO TEXT," +
            "POSTO TEXT," +
            "CIDADE TEXT," +
            "KM INTEGER," +
            "LITROS REAL," +
            "VALOR_TOTAL INTEGER," +
            "DATA_CADASTRO TIMESTAMP," +
            "DATA TIMESTAMP," +
            "LONGITUDE REAL," +
            "LATITUDE REAL," +
            "REDE TEXT," +
            "GPS TEXT," +
            "SINCRONIZADO TEXT," +
            "OBS TEXT," +
            "IMAGEM TEXT," +
            "PRECISAO REAL ) ";

    //TABELA DESPESA
    public static final String CRIAR_TABELA_DESPESA = "CREATE TABLE IF NOT EXISTS DESPESA(ID_DESPESA INTEGER PRIMARY KEY AUTOINCREMENT," +
            "COD_MOTORISTA TEXT," +
            "COD_VIAGEM TEXT," +
            "COD_VEI TEXT," +
            "CODIGO TEXT," +
            "DESCRICAO TEXT," +
            "VALOR_TOTAL INTEGER," +
            "DATA_CADASTRO TIMESTAMP," +
            "DATA TIMESTAMP," +
            "LONGITUDE REAL," +
            "LATITUDE REAL," +
            "REDE TEXT," +
            "GPS TEXT," +
            "SINCRONIZADO TEXT," +
            "ESTABELECIMENTO TEXT," +
            "CIDADE TEXT," +
            "IMAGEM TEXT," +
            "CD_CATEG TEXT," +
            "PRECISAO REAL ) ";

    //TABELA VENDA
    public static final String CRIAR_TABELA_VENDA = "CREATE TABLE IF NOT EXISTS VENDA_CAB(ID_VENDA INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ID_CHECKIN INTEGER ," +
            "CODIGO TEXT ," +
            "DATA_CADASTRO DATETIME ," +
            "DATA_PEDIDO DATE ," +
            "COD_EMP INTEGER ," +
            "PERC_FAT INTEGER ," +
            "COD_CLI TEXT ," +
            "COD_FORM TEXT ," +
            "TIPO_FAT TEXT ," +
            "COD_VEN TEXT ," +
            "STATUS TEXT ," +
            "COMPRADOR TEXT ," +
            "DESCONTO_VALOR REAL ," +
            "DESCONTO_PERCENTUAL REAL ," +
            "TABELA_PRECO INTEGER ," +
            "LATITUDE_INI REAL ," +
            "LATITUDE_FIM REAL ," +
            "LONGITUDE_INI REAL ," +
            "LONGITUDE_FIM REAL ," +
            "DESCONTO_ME REAL ," +
            "ACRE_TABELA REAL ," +
            "OBS TEXT ," +
            "ASSINATURA TEXT, " +
            "COD_BORD TEXT, " +
            "ALERTA_SETAR_COD_CLI TEXT, " +
            "ALERTA_LIBERACAO TEXT, " +
            "SINCRONIZADO TEXT, " +
            "NUMERO_NF TEXT, " +
            "DT_FATURA_NOTA TIMESTAMP, " +
            "DT_ENTREGA TIMESTAMP, " +
            "VALOR_TOTAL REAL ," +
            "ENVIADO INTEGER DEFAULT 0)";

    //TABELA VENDA_ITN
    public static final String CRIAR_TABELA_VENDA_ITENS = "CREATE TABLE IF NOT EXISTS VENDA_ITN(ID_VENDA_ITN INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ID_VENDA INTEGER, " +
            "ITEM INTEGER ," +
            "COD_PROD TEXT ," +
            "QTD REAL, " +
            "PRECO REAL ," +
            "DESC_PERC REAL ," +
            "VERBA REAL ," +
            "PRECO_TABELA REAL ," +
            "ID_PROMOCAO_ITN INTEGER ," +
            "TIPO TEXT ," +
            "DESC_VALOR REAL )";

    //TABELA CATEGOR
    public static final String CRIAR_TABELA_CATEGOR = "CREATE TABLE IF NOT EXISTS CATEGOR(CD_CATEG TEXT PRIMARY KEY ," +
            "DS_CATEG TEXT ," +
            "TP_CATEG TEXT )";

    //TABELA CHECKIN
    public static final String CRIAR_TABELA_CHECKIN = "CREATE TABLE IF NOT EXISTS CHECKIN(ID_CHECKIN INTEGER PRIMARY KEY AUTOINCREMENT," +
            "CODIGO TEXT ," +
            "COD_VIAGEM TEXT ," +
            "DATA_CADASTRO DATETIME ," +
            "COD_FUNC TEXT ," +
            "COD_CLI TEXT ," +
            "OBS TEXT ," +
            "REDE_INI TEXT ," +
            "REDE_FIM TEXT ," +
            "GPS_INI TEXT ," +
            "GPS_FIM TEXT ," +
            "SITUACAO TEXT ," +
            "LATITUDE_INI REAL ," +
            "LONGITUDE_INI REAL ," +
            "LATITUDE_FIM REAL ," +
            "LONGITUDE_FIM REAL ," +
            "PRECISAO_INI REAL ," +
            "PRECISAO_FIM REAL ," +
            "DATA_INI TIMESTAMP ," +
            "DATA_FIM TIMESTAMP ," +
            "MOTIVO TEXT ," +
            "MOTIVO_DESCRICAO TEXT ," +
            "CONTATO_VENDEDOR TEXT ," +
            "CONTATO_CLIENTE TEXT ," +
            "CONTATO_DESCRICAO TEXT ," +
            "CONFERENTE_NOME TEXT ," +
            "CONFERENTE_TELEFONE TEXT ," +
            "CONFERENTE_DESCRICAO TEXT ," +
            "CONFERENTE_IMAGEM TEXT ," +
            "ASSINATURA TEXT ," +
            "CONFIRMADO TEXT ," +
            "TROCA_DESCRICAO TEXT ," +
            "TROCA_IMAGEM TEXT ," +
            "SINCRONIZADO TEXT )";

    //TABELA CHECKIN_ITN
    public static final String CRIAR_TABELA_CHECKIN_ITN = "CREATE TABLE IF NOT EXISTS CHECKIN_ITN(ID_CHECKIN INTEGER," +
            "ID_VENDA INTEGER," +
            "PRIMARY KEY (ID_CHECKIN, ID_VENDA))";

    //TABELA CHECKIN_DEV
    public static final String CRIAR_TABELA_CHECKIN_DEV = "CREATE TABLE IF NOT EXISTS CHECKIN_DEV(ID_CHECKIN_DEV INTEGER PRIMARY KEY AUTOINCREMENT," +
            " CODIGO TEXT," +
            " COD_VIAGEM TEXT," +
            " COD_CLI TEXT," +
            " COD_PROD TEXT," +
            " QTD REAL," +
            " TIPO TEXT," +
            " TIPO_DESCRICAO TEXT," +
            " SITUACAO TEXT," +
            " DATA_CADASTRO TIMESTAMP," +
            " DATA_EXCLUSAO TIMESTAMP," +
            " SINCRONIZADO TEXT ) ";

    //TABELA CONFIGURACOES
    public static final String CRIAR_TABELA_CONFIGURACOES = "CREATE TABLE IF NOT EXISTS CONFIGURACAO(ID_CONFIGURACAO INTEGER PRIMARY KEY ,"+
            "TIPO_MAPA TEXT ," +
            "TIPO_LISTA TEXT ," +
            "TIPO_DESCONTO TEXT ,"+
            "TIPO_TECLADO TEXT ," +
            "TIPO_IMPRESSAO TEXT ,"+
            "CHAVE_PES_ADD_PROD TEXT ," +
            "EMAIL TEXT ,SENHA TEXT ," +
            "HOST TEXT ," +
            "FOTO TEXT ," +
            "DATA_SINCRO TEXT ," +
            "TABELA TEXT ," +
            "NR_REGISTROS INTEGER ," +
            "PORTA INTEGER ," +
            "IMAGEM_CUPOM TEXT ,"+
            "IP_SECUNDARIO TEXT ,"+
            "IP_SGI TEXT ,"+
            "EXIBIR_INFO_CARGA_LIST_PRODUTO TEXT ," +
            "ORDENACAO_ENTREGAS TEXT ," +
            "EXIBIR_PRODUTO_ALERTA TEXT ," +
            "EXIBIR_PRODUTO_LISTAGEM TEXT ," +
            "TIPO_EXIBICAO_QTD INTEGER ," +
            "NGROK_ATIVO TEXT ," +
            "NGROK_URL_BI TEXT ," +
            "NGROK_URL_WS TEXT ," +
            "IP_SERVIDOR TEXT )";

    //TABELA EMPRESA
    public static final String CRIAR_TABELA_EMPRESA = "CREATE TABLE IF NOT EXISTS EMPRESA(COD_EMP INTEGER PRIMARY KEY ," +
                                                        "CLIENTE TEXT ," +
                                                        "RAZAO_SOC TEXT ," +
                                                        "FANTASIA TEXT ," +
                                                        "CNPJ TEXT ," +
                                                        "ENDERECO TEXT ," +
                                                        "NUMERO TEXT ," +
                                                        "BAIRRO TEXT ," +
                                                        "CIDADE TEXT ," +
                                                        "UF TEXT ," +
                                                        "EMAIL TEXT ," +
                                                        "SITE TEXT ," +
                                                        "TELEFONE TEXT ," +
                                                        "FILTRAR_PRODUTO TEXT ," +
                                                        "ID_CHECKIN INTEGER ," +
                                                        "ID_JORNADA INTEGER ," +
                                                        "COD_VIAGEM TEXT ," +
                                                        "PASTA_IMAGENS TEXT ," +
                                                        "LATITUDE REAL ,"+
                                                        "LONGITUDE REAL ,"+
                                                        "STATUS_CONDUCAO_OBRIGATORIO TEXT ,"+
                                                        "VERSAO_WEBSERVICE INTEGER ,"+
                                                        "DESPESA_CATEGORIA_OBRIGATORIA TEXT ,"+
                                                        "OBRIGA_GPS_DESPESA TEXT ,"+
                                                        "OBRIGA_GPS_ABASTECIMENTO TEXT ,"+
                                                        "MINUTOS_NOTIFICACAO INTEGER DEFAULT 30)";

    //TABELA FORNECEDORES
    public static final String CRIAR_TABELA_FORNECEDORES = "CREATE TABLE IF NOT EXISTS FORNECEDORES(COD_FORN TEXT PRIMARY KEY ," +
                                                                "NOME_FAN TEXT, " +
                                                                "BLOQ_VENDEDOR TEXT, " +
                                                                "BLOQ_CIDADE TEXT, " +
                                                                "RAZAO_SOC TEXT )";

    //TABELA CLIENTES
    public static final String CRIAR_TABELA_CLIENTES = "CREATE TABLE IF NOT EXISTS CLIENTES(COD_CLI TEXT PRIMARY KEY ," +
                                                            "CGC_CPF_CL TEXT, " +
                                                            "INSC_RG_CL TEXT, " +
                                                            "UF_INSC TEXT, " +
                                                            "COD_GRUP TEXT, " +
                                                            "COD_NATJ TEXT, " +
                                                            "COD_VEN TEXT, " +
                                                            "BLOQ_DPB TEXT, " +
                                                            "BLOQ_CHQ TEXT, " +
                                                            "NOME_CLI TEXT," +
                                                            "FANT_CLI TEXT, " +
                                                            "DATA_INC DATE,"+
                                                            "LIMI_COMP TEXT, " +
                                                            "COD_CID TEXT, " +
                                                            "CEP TEXT, " +
                                                            "ENDERECO TEXT, " +
                                                            "COMPLEMENT TEXT, " +
                                                            "NUMERO TEXT, " +
                                                            "BAIRRO TEXT, " +
                                                            "TELEFONE1 TEXT, " +
                                                            "TELEFONE2 TEXT, " +
                                                            "NOME_CONTATO TEXT, " +
                                                            "EMAIL TEXT, " +
                                                            "TEL_CONTATO TEXT, " +
                                                            "OBS TEXT, " +
                                                            "SINCRONIZADO TEXT," +
                                                            "COD_FORM TEXT," +
                                                            "TIPO_FAT TEXT," +
                                                            "FOTO1 TEXT," +
                                                            "FOTO2 TEXT," +
                                                            "FOTO3 TEXT," +
                                                            "FOTO4 TEXT," +
                                                            "FOTO5 TEXT," +
                                                            "FOTO6 TEXT," +
                                                            "SITUACAO TEXT," +
                                                            "EMAIL_CONTATO TEXT," +
                                                            "SIT_FISCAL TEXT," +
                                                            "LONGITUDE REAL," +
                                                            "NOM_REG TEXT," +
                                                            "REG_FUNC1 TEXT," +
                                                            "REG_FUNC2 TEXT," +
                                                            "LATITUDE REAL )";

    //TABELA GRUPOS
    public static final String CRIAR_TABELA_GRUPOS_PRODUTOS = "CREATE TABLE IF NOT EXISTS GRUPOS(COD_GRUP TEXT PRIMARY KEY ," +
                                                                    "DESCRICAO TEXT )";

    //TABELA GRUPOS_CLIENTES
    public static final String CRIAR_TABELA_GRUPOS_CLIENTES = "CREATE TABLE IF NOT EXISTS GRUPOS_CLIENTES(COD_GRUP TEXT PRIMARY KEY ," +
                                                                        "DESCRICAO TEXT )";

    //TABELA FORM_PAG
    public static final String CRIAR_TABELA_FORMA_PAGAMENTO = "CREATE TABLE IF NOT EXISTS FORM_PAG(COD_FORM TEXT PRIMARY KEY ," +
                                                                        "VERBA REAL, " +
                                                                        "TX_ACRESCIMO REAL, " +
                                                                        "PARCELAS INTEGER, " +
                                                                        "TIPO TEXT, " +
                                                                        "PRAZO_01 INTEGER, " +
                                                                        "PRAZO_02 INTEGER, " +
                                                                        "PRAZO_03 INTEGER, " +
                                                                        "PRAZO_04 INTEGER, " +
                                                                        "PRAZO_05 INTEGER, " +
                                                                        "PRAZO_06 INTEGER, " +
                                                                        "PRAZO_07 INTEGER, " +
                                                                        "PRAZO_08 INTEGER, " +
                                                                        "PRAZO_09 INTEGER, " +
                                                                        "PRAZO_10 INTEGER, " +
                                                                        "PRAZO_11 INTEGER, " +
                                                                        "PRAZO_12 INTEGER, " +
                                                                        "PRAZO_13 INTEGER, " +
                                                                        "PRAZO_14 INTEGER, " +
                                                                        "PRAZO_15 INTEGER, " +
                                                                        "PRAZO_16 INTEGER, " +
                                                                        "PRAZO_17 INTEGER, " +
                                                                        "PRAZO_18 INTEGER, " +
                                                                        "PRAZO_19 INTEGER, " +
                                                                        "PRAZO_20 INTEGER, " +
                                                                        "TIPO_USO TEXT, " +
                                                                        "VLR_MINIMO REAL, " +
                                                                        "COF_CONDICAO REAL, " +
                                                                        "VENDA TEXT, " +
                                                                        "TX_DESCONTO REAL, " +
                                                                        "DATA_VENCIMENTO TIMESTAMP, " +
                                                                        "CD_CONTA_BOLETO TEXT, " +
                                                                        "DATA_VENCIMENTO2 TIMESTAMP, " +
                                                                        "DESCRICAO TEXT )";

    //TABELA CLI_FORM_PAG
    public static final String CRIAR_TABELA_CLI_FORM_PAG = "CREATE TABLE IF NOT EXISTS CLI_FORM_PAG(COD_FORM TEXT, " +
                                                                    "COD_CLI TEXT, " +
                                                                    "PRIMARY KEY (COD_FORM,COD_CLI) )";

    //TABELA CLI_TIPO_PAG
    public static final String CRIAR_TABELA_CLI_TIPO_PAG = "CREATE TABLE IF NOT EXISTS CLI_TIPO_PAG(TIPO_FAT TEXT, " +
                                                                    "COD_CLI TEXT, " +
                                                                    "PRIMARY KEY (TIPO_FAT,COD_CLI) )";

    //TABELA TIPOS_PAGAMENTO
    public static final String CRIAR_TABELA_TIPO_PAGAMENTO = "CREATE TABLE IF NOT EXISTS TIPOS_PAGAMENTO(TIPO_FAT TEXT PRIMARY KEY ," +
                                                                    "DESCRICAO TEXT )";

    // MÁSCARAS
    public static final String MSK_CNPJ = "##.###.###/####-##";
    /**
     * Each # is one slot and the other characters are separators. MSK_CNPJ above has 14 slots;
     * this one has 11, so if digits fill the slots in order, 12345678901 becomes 123.456.789-01.
     */
    public static final String MSK_CPF = "###.###.###-##";
    /**
     * Eight slots: filled in order, 12345678 becomes 12.345-678.
     */
    public static final String MSK_CEP = "##.###-###";
    /**
     * Ten slots: filled in order, 1234567890 becomes (12)3456-7890.
     */
    public static final String MSK_TELEFONE = "(##)####-####";
    /**
     * Eleven slots, one more than MSK_TELEFONE in the middle group: 12345678901 becomes
     * (12)34567-8901.
     */
    public static final String MSK_CELULAR = "(##)#####-####";


    //LIMPAR TABELAS
    public static final String APAGAR_TABELA_CONFIGURACAOS = "DELETE FROM "+TBL_CONFIGURACOES;
    /**
     * Each DELETE FROM here has no WHERE clause, so it removes every row but keeps the table and
     * its columns. APAGAR_TABELA_CONFIGURACAOS above also removes the ID 1 row written by
     * INSERT_TABELA_CONFIGURACAOS.
     */
    public static final String APAGAR_TABELA_CLIENTES = "DELETE FROM "+TBL_CLIENTES;
    /**
     * PRODUTOS has a TEXT key, so after this delete any product code can be inserted again without
     * a conflict.
     */
    public static final String APAGAR_TABELA_PRODUTOS = "DELETE FROM "+TBL_PRODUTOS;
    /**
     * Since COD_EMP is a rowid alias without AUTOINCREMENT, a row inserted with a NULL key after
     * this delete gets the key 1 again.
     */
    public static final String APAGAR_TABELA_EMPRESA = "DELETE FROM "+TBL_EMPRESA;
    /**
     * This also removes the '000' placeholder row, so INSERT_TABELA_FORMA_PAGAMENTO has to run
     * again afterwards if that row is needed.
     */
    public static final String APAGAR_TABELA_FORMA_PAGAMENTO = "DELETE FROM "+TBL_FORMA_PAGAMENTO;
    /**
     * Removes the '000' placeholder of TIPOS_PAGAMENTO as well; INSERT_TABELA_TIPO_PAGAMENTO puts
     * it back.
     */
    public static final String APAGAR_TABELA_TIPO_PAGAMENTO = "DELETE FROM "+TBL_TIPO_PAGAMENTO;
    public static final String APAGAR_TABELA_FORNECEDORES = "DELETE FROM "+TBL_FORNECEDORES;
    /**
     * Clears GRUPOS_CLIENTES, placeholder included; GRUPOS is a different table and is not
     * affected.
     */
    public static final String APAGAR_TABELA_GRUPOS_CLIENTES = "DELETE FROM "+TBL_GRUPOS_CLIENTES;

    //VALORES PADRÕES DAS TABELAS "SELECIONE"
    public static final String INSERT_TABELA_FORMA_PAGAMENTO= "INSERT INTO "+TBL_FORMA_PAGAMENTO+"( '"+FORMA_PAGAMENTO_CODIGO+"','"+FORMA_PAGAMENTO_DESCRICAO+"')VALUES ('000',' SELECIONE UMA FORMA DE PAGAMENTO')";
    /**
     * Like INSERT_TABELA_FORMA_PAGAMENTO above, this writes a '000' row whose description begins
     * with a space. The key is a primary key, so running it twice without a delete in between
     * fails. If a list is ordered by DESCRICAO, the space (code 32) sorts before any letter or
     * digit.
     */
    public static final String INSERT_TABELA_TIPO_PAGAMENTO= "INSERT INTO "+TBL_TIPO_PAGAMENTO+"( '"+TIPO_PAGAMENTO_TIPO_FAT+"','"+TIPO_PAGAMENTO_DESCRICAO+"')VALUES ('000',' SELECIONE UM TIPO DE PAGAMENTO')";
    /**
     * The column list and VALUES pair up by position, 16 each: ID_CONFIGURACAO gets 1, TIPO_MAPA
     * 'normal', NR_REGISTROS 500, PORTA 8080 and IP_SERVIDOR 'NT'. Adding a column means adding
     * its value at the same position. Unlisted columns have no DEFAULT and stay NULL, and a second
     * run fails on ID 1.
     */
    public static final String INSERT_TABELA_CONFIGURACAOS= "INSERT INTO "+TBL_CONFIGURACOES+"("+CONFIGURACAO_ID+",'"+CONFIGURACAO_TIPO_MAPA+"','"+CONFIGURACAO_TIPO_LISTA+"','"+CONFIGURACAO_TIPO_DESCONTO+"','"+CONFIGURACAO_TIPO_TECLADO+"','CHAVE_PES_ADD_PROD','"+CONFIGURACAO_EMAIL+"','"+CONFIGURACAO_SENHA+"','"+CONFIGURACAO_HOST+"','"+CONFIGURACAO_FOTO+"','"+CONFIGURACAO_DATA_SINCRO+"','"+CONFIGURACAO_TABELA+"','"+CONFIGURACAO_NR_REGISTROS+"','"+CONFIGURACAO_PORTA+"','"+CONFIGURACAO_IMAGEM_CUPOM+"','"+CONFIGURACAO_IP+"')VALUES (1,'normal','lista','percentual','aplicacao','descricao','','','','s','00/00/00 00:00:00','s',500,8080,'s','NT')";
    /**
     * Writes a '000' placeholder into GRUPOS_CLIENTES with the same leading-space description;
     * because COD_GRUP is the primary key, it can run only once between deletes.
     */
    public static final String INSERT_TABELA_GRUPO_CLIENTES= "INSERT INTO "+TBL_GRUPOS_CLIENTES+"( '"+GRUPO_CLIENTES_COD+"','"+GRUPO_CLIENTES_DESCRICAO+"')VALUES ('000',' SELECIONE UM GRUPO')";
}
