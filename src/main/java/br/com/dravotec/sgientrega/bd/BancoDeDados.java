/*
 * Owns the app's single SQLite helper. It builds the full schema on a fresh install, migrates
 * older databases step by step, and offers static helpers that callers use for queries, writes and
 * transactions. The one shared instance is created lazily from the application context, and each
 * static helper fetches the readable or writable database from it on every call. Maintenance
 * methods wipe table rows, copy the database file to the attachments folder, or swap in an
 * imported file; the copy and swap close the helper first. A schema change is written twice: in
 * onCreate for new installs and in a guarded onUpgrade block for existing ones, with VERSAO raised
 * to match.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * On first open, the framework compares the version stored in the file with VERSAO. It calls
 * onCreate when the database is new, and onUpgrade when the stored version is lower.
 */
public class BancoDeDados extends SQLiteOpenHelper {
    /**
     * File name given to the helper. exportarBancoDeDados and importDatabase use it to locate the
     * database file, and the backup is named after it, giving SGIEntrega.db.
     */
    public static String NOME_BANCO = "SGIEntrega";
    /**
     * Version checked against the file. A new migration block only runs once VERSAO reaches its
     * bound; for example, a block guarded by oldVersion < 56 would stay dormant until VERSAO is
     * 56. A device already at 55 never enters onUpgrade.
     */
    private static int VERSAO = 55;


    /**
     * The one shared helper. It is null until novaInstancia or getInstancia first runs, and this
     * class never resets it afterwards.
     */
    private static BancoDeDados instancia;

    /**
     * instancia único do banco de dados
     **/
    public static void novaInstancia(Context contexto) {
        // Creating only when null keeps a single helper, so later calls with another context leave
        // the existing instance and its context unchanged.
        if (instancia == null) {
            instancia = new BancoDeDados(contexto);
        }

    }

    /**
     * Entry point for every static helper below. If nothing has created the instance yet, it falls
     * back to the application context held by App, so this never returns null.
     */
    public static BancoDeDados getInstancia() {
        // Without this fallback, the static helpers would fail if called before novaInstancia had
        // run anywhere.
        if (instancia == null) {
            novaInstancia(App.getInstance().getApplicationContext());
        }
        return instancia;
    }

    /**
     * Private, so instances come only through novaInstancia. The null factory means the
     * framework's default cursor factory is used.
     */
    private BancoDeDados(Context contextoAplicacao) {
        super(contextoAplicacao, NOME_BANCO, null, VERSAO);
    }

    /**
     * Runs once, when the file has no schema yet. It creates every table directly in its current
     * final shape, so a fresh install at version 55 never goes through onUpgrade. Any column added
     * in onUpgrade must also be added here, or new installs would not have it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //TABELAS DE OBJETOS
        db.execSQL(Constantes.CRIAR_TABELA_USARIO);
        // Customer records keyed by a text code, so codes with leading zeros such as '000' stay
        // distinct. Apart from DATA_INC (DATE) and the REAL LATITUDE and LONGITUDE columns, every
        // column is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS CLIENTES(COD_CLI TEXT PRIMARY KEY ," +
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
                "DATA_INC DATE," +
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
                "LATITUDE REAL )");
        // CIDADES is defined through Constantes, like the user table. limparBancoDeDados empties
        // it, and the version 39 migration adds columns to it.
        db.execSQL(Constantes.CRIAR_TABELA_CIDADE);

        // Products keyed by a text code. Stock, prices (PREC_V_01 to PREC_V_05) and discount are
        // REAL, while COD_EMP, QTD_CAIXA and UN_PDV are INTEGER. DESCRICAO is indexed at the end
        // of onCreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS PRODUTOS(COD_PROD TEXT PRIMARY KEY ," +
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
                "SITUACAO TEXT )");

        // Suppliers keyed by COD_FORN, the same column name that PRODUTOS carries.
        db.execSQL("CREATE TABLE IF NOT EXISTS FORNECEDORES(COD_FORN TEXT PRIMARY KEY ," +
                "NOME_FAN TEXT, " +
                "BLOQ_VENDEDOR TEXT, " +
                "BLOQ_CIDADE TEXT, " +
                "RAZAO_SOC TEXT )");

        // Product groups, keyed by COD_GRUP like PRODUTOS.COD_GRUP.
        db.execSQL("CREATE TABLE IF NOT EXISTS GRUPOS(COD_GRUP TEXT PRIMARY KEY ," +
                "DESCRICAO TEXT )");

        // Customer groups, kept apart from GRUPOS although both use COD_GRUP. A '000' placeholder
        // row is seeded below.
        db.execSQL("CREATE TABLE IF NOT EXISTS GRUPOS_CLIENTES(COD_GRUP TEXT PRIMARY KEY ," +
                "DESCRICAO TEXT )");

        // Settings table that holds the single row with ID_CONFIGURACAO 1, seeded below. The
        // migrations for versions 38, 42, 43, 44 and 54 add columns to it with ALTER.
        db.execSQL("CREATE TABLE IF NOT EXISTS CONFIGURACAO(ID_CONFIGURACAO INTEGER PRIMARY KEY ," +
                "TIPO_MAPA TEXT ," +
                "TIPO_LISTA TEXT ," +
                "TIPO_DESCONTO TEXT ," +
                "TIPO_TECLADO TEXT ," +
                "TIPO_IMPRESSAO TEXT ," +
                "CHAVE_PES_ADD_PROD TEXT ," +
                "EMAIL TEXT ," +
                "SENHA TEXT ," +
                "HOST TEXT ," +
                "FOTO TEXT ," +
                "DATA_SINCRO TEXT ," +
                "TABELA TEXT ," +
                "NR_REGISTROS INTEGER ," +
                "PORTA INTEGER ," +
                "IMAGEM_CUPOM TEXT ," +
                "IP_SECUNDARIO TEXT ," +
                "IP_SGI TEXT ," +
                "EXIBIR_INFO_CARGA_LIST_PRODUTO TEXT ," +
                "ORDENACAO_ENTREGAS TEXT ," +
                "EXIBIR_PRODUTO_ALERTA TEXT ," +
                "EXIBIR_PRODUTO_LISTAGEM TEXT ," +
                "TIPO_EXIBICAO_QTD INTEGER ," +
                "NGROK_ATIVO TEXT ," +
                "NGROK_URL_BI TEXT ," +
                "NGROK_URL_WS TEXT ," +
                "IP_SERVIDOR TEXT )");

        // Sale header. ID_VENDA autoincrements and is the value VENDA_ITN and CHECKIN_ITN point
        // to. ENVIADO starts at 0 through its DEFAULT. NUMERO_NF, DT_FATURA_NOTA, DT_ENTREGA,
        // VALOR_TOTAL and ENVIADO are the columns that migrations 48 and 55 add to older
        // databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS VENDA_CAB(" +
                "ID_VENDA INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "ENVIADO INTEGER DEFAULT 0)");

        // Sale lines. Each points to its header by ID_VENDA (indexed by IDX_VENDA_ITN_CAB) and to
        // a product by COD_PROD. No foreign key is declared, so only the code that writes rows
        // keeps these links consistent.
        db.execSQL("CREATE TABLE IF NOT EXISTS VENDA_ITN(ID_VENDA_ITN INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "DESC_VALOR REAL )");

        // Payment terms keyed by COD_FORM, with twenty PRAZO columns and two due-date timestamps.
        // A '000' placeholder row is seeded below.
        db.execSQL("CREATE TABLE IF NOT EXISTS FORM_PAG(COD_FORM TEXT PRIMARY KEY ," +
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
                "DESCRICAO TEXT )");

        // Payment types keyed by TIPO_FAT, also seeded with a '000' placeholder row.
        db.execSQL("CREATE TABLE IF NOT EXISTS TIPOS_PAGAMENTO(TIPO_FAT TEXT PRIMARY KEY ," +
                "DESCRICAO TEXT )");

        // Company row. Besides identity data, it stores the current ID_CHECKIN, ID_JORNADA and
        // COD_VIAGEM, and corrigeViagemInvalida and the version 33 migration overwrite COD_VIAGEM.
        // New rows get MINUTOS_NOTIFICACAO 30 by default.
        db.execSQL("CREATE TABLE IF NOT EXISTS EMPRESA(COD_EMP INTEGER PRIMARY KEY ," +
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
                "LATITUDE REAL ," +
                "LONGITUDE REAL ," +
                "STATUS_CONDUCAO_OBRIGATORIO TEXT ," +
                "VERSAO_WEBSERVICE INTEGER ," +
                "DESPESA_CATEGORIA_OBRIGATORIA TEXT ," +
                "OBRIGA_GPS_DESPESA TEXT ," +
                "OBRIGA_GPS_ABASTECIMENTO TEXT ," +
                "MINUTOS_NOTIFICACAO INTEGER DEFAULT 30)");

        // Seeds the settings row with ID 1. Sixteen columns are paired in order with sixteen
        // values, so TIPO_MAPA gets 'normal', NR_REGISTROS 500 and PORTA 8080. Unlisted columns
        // such as TIPO_IMPRESSAO and IP_SGI start as NULL. Adding a value means adding its column
        // at the same position.
        db.execSQL("INSERT INTO " + " CONFIGURACAO(ID_CONFIGURACAO," +
                "'TIPO_MAPA'," +
                "'TIPO_LISTA'," +
                "'TIPO_DESCONTO'," +
                "'TIPO_TECLADO'," +
                "'CHAVE_PES_ADD_PROD'," +
                "'EMAIL'," +
                "'SENHA'," +
                "'HOST'," +
                "'FOTO'," +
                "'DATA_SINCRO'," +
                "'TABELA'," +
                "'NR_REGISTROS'," +
                "'PORTA'," +
                "'IMAGEM_CUPOM'," +
                "'IP_SERVIDOR')" +
                "VALUES (" +
                "1,'normal'," +
                "'lista'," +
                "'percentual'," +
                "'aplicacao'," +
                "'descricao'," +
                "'','','','s'," +
                "'00/00/00 00:00:00'," +
                "'s'," +
                "500," +
                "8080," +
                "'s','NT')");

        // Placeholder group '000'. The leading space in its description places it before
        // descriptions starting with a letter under a plain ORDER BY DESCRICAO.
        db.execSQL("INSERT INTO " + " GRUPOS_CLIENTES( " +
                "'COD_GRUP'," +
                "'DESCRICAO')" +
                "VALUES (" +
                "'000',' SELECIONE UM GRUPO')");

        // Same placeholder pattern as the group row, with code '000' and a leading-space
        // description.
        db.execSQL("INSERT INTO " + " FORM_PAG( " +
                "'COD_FORM'," +
                "'DESCRICAO')" +
                "VALUES (" +
                "'000',' SELECIONE UMA FORMA DE PAGAMENTO')");

        // Same placeholder pattern, for payment types.
        db.execSQL("INSERT INTO " + " TIPOS_PAGAMENTO( " +
                "'TIPO_FAT'," +
                "'DESCRICAO')" +
                "VALUES (" +
                "'000',' SELECIONE UM TIPO DE PAGAMENTO')");

        // Error log table. limparBancoDeDados does not clear it, so its rows survive a wipe.
        db.execSQL("CREATE TABLE IF NOT EXISTS ERRO(" +
                "ID_ERRO INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "COD_EMP INTEGER )");

        // Load manifests with an autoincrementing ID. COD_BORD also appears on VENDA_CAB.
        db.execSQL("CREATE TABLE IF NOT EXISTS CARGA(" +
                "ID_CARGA INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "COD_VEND TEXT )");

        // Customer-to-payment-term pairs. The composite key lets each pair appear once, so
        // inserting the same pair again fails unless a conflict algorithm such as replace is
        // passed.
        db.execSQL("CREATE TABLE IF NOT EXISTS CLI_FORM_PAG(" +
                "COD_FORM TEXT, " +
                "COD_CLI TEXT, " +
                "PRIMARY KEY (COD_FORM,COD_CLI) )");

        // Customer-to-payment-type pairs, with the same one-row-per-pair rule as CLI_FORM_PAG.
        db.execSQL("CREATE TABLE IF NOT EXISTS CLI_TIPO_PAG(" +
                "TIPO_FAT TEXT, " +
                "COD_CLI TEXT, " +
                "PRIMARY KEY (TIPO_FAT,COD_CLI) )");

        // Check-in visits. Start and end each have their own network, GPS, coordinate, precision
        // and timestamp columns. Migrations 10, 13, 17, 29 and 45 add the later columns to older
        // databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS CHECKIN(" +
                "ID_CHECKIN INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "SINCRONIZADO TEXT )");

        // Links check-ins to sales. The composite key lets one check-in cover many sales, and one
        // sale appear in many check-ins, but each pair only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS CHECKIN_ITN(" +
                "ID_CHECKIN INTEGER," +
                "ID_VENDA INTEGER," +
                "PRIMARY KEY (ID_CHECKIN, ID_VENDA))");

        // Trips keyed by a text COD_VIAGEM. corrigeViagemInvalida and the version 33 migration
        // read the first row returned from here and copy its code into other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS VIAGEM(" +
                "COD_VIAGEM TEXT PRIMARY KEY," +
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
                "OBS TEXT) ");

        // Fuelling records tied to driver, trip and vehicle codes, with their own GPS reading and
        // an image column. The version 14 migration creates the same table on older databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS ABASTECIMENTO(" +
                "ID_ABASTECIMENTO INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "PRECISAO REAL ) ");

        // Expense records. CD_CATEG uses the same column name as the key of CATEGOR. Older
        // databases get this table from the version 14 migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS DESPESA(" +
                "ID_DESPESA INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "PRECISAO REAL ) ");

        // Returned items per customer and product. The version 22 migration fills SITUACAO with
        // '1' on rows that existed before that column.
        db.execSQL("CREATE TABLE IF NOT EXISTS CHECKIN_DEV(" +
                "ID_CHECKIN_DEV INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CODIGO TEXT, " +
                "COD_VIAGEM TEXT, " +
                "COD_CLI TEXT, " +
                "COD_PROD TEXT, " +
                "QTD REAL, " +
                "TIPO TEXT, " +
                "TIPO_DESCRICAO TEXT, " +
                "SITUACAO TEXT, " +
                "DATA_CADASTRO TIMESTAMP, " +
                "DATA_EXCLUSAO TIMESTAMP, " +
                "SINCRONIZADO TEXT ) ");

        // Work-shift records with start and end GPS data. Older databases get the table from
        // migration 34. corrigeViagemInvalida updates its COD_VIAGEM, but the version 33 migration
        // does not.
        db.execSQL("CREATE TABLE IF NOT EXISTS JORNADA(" +
                "ID_JORNADA INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SINCRONIZADO TEXT," +
                "COD_VIAGEM TEXT," +
                "COD_FUNC TEXT," +
                "DATA_CADASTRO TIMESTAMP," +
                "CODIGO TEXT," +
                "OBS TEXT," +
                "SITUACAO TEXT," +
                "TIPO TEXT," +
                "DATA_INI TIMESTAMP," +
                "LONGITUDE_INI REAL," +
                "LATITUDE_INI REAL," +
                "REDE_INI TEXT," +
                "GPS_INI TEXT," +
                "PRECISAO_INI REAL," +
                "DATA_FIM TIMESTAMP," +
                "LONGITUDE_FIM REAL," +
                "LATITUDE_FIM REAL," +
                "REDE_FIM TEXT," +
                "GPS_FIM TEXT," +
                "PRECISAO_FIM REAL ) ");

        // Category table. Migration 51 creates it on older databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS CATEGOR(" +
                "CD_CATEG TEXT PRIMARY KEY ," +
                "DS_CATEG TEXT ," +
                "TP_CATEG TEXT )");

        // Plain CREATE INDEX without IF NOT EXISTS. It works because onCreate runs on an empty
        // database, where these index names cannot exist yet.
        db.execSQL(" CREATE INDEX IDX_CLIENTE_NOME ON CLIENTES(NOME_CLI)");
        db.execSQL(" CREATE INDEX IDX_VENDA_ITN_CAB ON VENDA_ITN(ID_VENDA)");
        db.execSQL(" CREATE INDEX IDX_PRODUTOS_DESCRICAO ON PRODUTOS(DESCRICAO)");
    }

    /**
     * Deletes rows from the listed tables and keeps their schema. Tables not listed, such as
     * VENDA_ITN, CONFIGURACAO, EMPRESA, ERRO, CLI_FORM_PAG, CLI_TIPO_PAG and the user table, keep
     * their rows. The '000' placeholder rows seeded by onCreate are deleted too, and nothing here
     * puts them back.
     */
    public void limparBancoDeDados() {
        // Each DELETE runs as its own statement with no surrounding transaction. A failure partway
        // leaves the earlier tables empty and the later ones intact, and the exception reaches the
        // caller.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM CIDADES");
        db.execSQL("DELETE FROM CLIENTES");
        db.execSQL("DELETE FROM FORM_PAG");
        db.execSQL("DELETE FROM FORNECEDORES");
        db.execSQL("DELETE FROM GRUPOS_CLIENTES");
        db.execSQL("DELETE FROM GRUPOS");
        db.execSQL("DELETE FROM PRODUTOS");
        db.execSQL("DELETE FROM FORM_PAG");
        db.execSQL("DELETE FROM VENDA_CAB");
        db.execSQL("DELETE FROM TIPOS_PAGAMENTO");
        db.execSQL("DELETE FROM CARGA");
        db.execSQL("DELETE FROM CHECKIN");
        db.execSQL("DELETE FROM CHECKIN_ITN");
        db.execSQL("DELETE FROM VIAGEM");
        db.execSQL("DELETE FROM ABASTECIMENTO");
        db.execSQL("DELETE FROM DESPESA");
        db.execSQL("DELETE FROM CHECKIN_DEV");
        db.execSQL("DELETE FROM JORNADA");
        db.execSQL("DELETE FROM CATEGOR");
        // Closes the helper's shared database. The next getReadableDatabase or getWritableDatabase
        // call opens it again.
        db.close();
    }

    /**
     * Copies the raw database file byte for byte into the attachments folder given by Global,
     * replacing any earlier SGIEntrega.db there. Failures are only logged under BACKUP_ERRO, so
     * the caller cannot tell whether the copy worked.
     */
    public void exportarBancoDeDados(Context contextoApp) {
        // Closing first releases the helper's open connection, so writes through this helper
        // cannot change the file during the copy.
        close();
        try {
            File sd = Global.getGlobal().getPastaAnexos();
            // getDatabasePath turns the file name into its full path in the app's private
            // databases directory.
            String caminhoAtualDB = contextoApp.getDatabasePath(BancoDeDados.NOME_BANCO).getPath();
            // The backup name is the database name plus ".db", so every export overwrites the same
            // file.
            String caminhoBackup = BancoDeDados.NOME_BANCO + ".db";

            File backupDB = new File(sd, caminhoBackup);
            File currentDB = new File(caminhoAtualDB);

            // Opening the destination with FileOutputStream truncates an existing backup before
            // the bytes are transferred.
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();


            // Copies src.size() bytes into the destination starting at position 0. For example, a
            // 3 MB database produces a 3 MB backup.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Log.i("BACKUP OK", "ok");
        } catch (Exception e) {
            // Every exception, including a missing attachments folder, ends here and is only
            // logged.
            Log.i("BACKUP_ERRO", e.toString());
        }
    }

    /**
     * Runs when the stored version is below VERSAO, with oldVersion set to the stored number. Each
     * block is guarded by oldVersion < N, so every block with N above the old version runs, in
     * file order. For example, a device at 50 runs the blocks for 51, 52, 53, 54 and 55. Nearly
     * every statement goes through executarQueryComTryCatch, so a failing step, such as an ALTER
     * on a column that already exists, is skipped and the rest continue.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Blocks with the same guard shape follow; an old database at version 9 runs every one of
        // them.
        if (oldVersion < 10) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD MOTIVO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD MOTIVO_DESCRICAO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONTATO_VENDEDOR TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONTATO_CLIENTE TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONTATO_DESCRICAO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONFERENTE_NOME TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONFERENTE_TELEFONE TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONFERENTE_DESCRICAO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD ASSINATURA TEXT");
        }

        if (oldVersion < 12) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD COD_VIAGEM TEXT");
        }

        if (oldVersion < 13) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD COD_VIAGEM TEXT");
        }

        if (oldVersion < 14) {
            // Creates the fuel and expense tables with their full column sets. The later ALTERs in
            // migrations 15, 16 and 49 add the same columns; on tables created here those ALTERs
            // fail and are ignored.
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS ABASTECIMENTO(ID_ABASTECIMENTO INTEGER PRIMARY KEY AUTOINCREMENT,COD_MOTORISTA TEXT,COD_VIAGEM TEXT,COD_VEI TEXT,CODIGO TEXT,POSTO TEXT,CIDADE TEXT,KM INTEGER,LITROS REAL,VALOR_TOTAL INTEGER,DATA_CADASTRO TIMESTAMP,DATA TIMESTAMP,LONGITUDE REAL,LATITUDE REAL,REDE TEXT,GPS TEXT,SINCRONIZADO TEXT,OBS TEXT,IMAGEM TEXT,PRECISAO REAL ) ");
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS DESPESA(ID_DESPESA INTEGER PRIMARY KEY AUTOINCREMENT,COD_MOTORISTA TEXT,COD_VIAGEM TEXT,COD_VEI TEXT,CODIGO TEXT,DESCRICAO TEXT,VALOR_TOTAL INTEGER,DATA_CADASTRO TIMESTAMP,DATA TIMESTAMP,LONGITUDE REAL,LATITUDE REAL,REDE TEXT,GPS TEXT,SINCRONIZADO TEXT,ESTABELECIMENTO TEXT,CIDADE TEXT,IMAGEM TEXT,CD_CATEG TEXT,PRECISAO REAL ) ");
        }

        if (oldVersion < 15) {
            try {
                executarQueryComTryCatch(db, "ALTER TABLE ABASTECIMENTO ADD OBS TEXT");
            } catch (Exception ex) {
            }
        }

        if (oldVersion < 16) {
            executarQueryComTryCatch(db, "ALTER TABLE ABASTECIMENTO ADD DATA_CADASTRO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE ABASTECIMENTO ADD DATA TEXT");

            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD DATA_CADASTRO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD DATA TEXT");
        }

        if (oldVersion < 17) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONFIRMADO TEXT");
        }

        if (oldVersion < 18) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD LATITUDE REAL");
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD LONGITUDE REAL");
        }

        if (oldVersion < 19) {
            // Creates VIAGEM if it is absent. The ALTERs that follow only take effect on an older
            // VIAGEM that lacked these start and end location columns, and fail silently on a
            // table just created here.
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS VIAGEM(COD_VIAGEM TEXT PRIMARY KEY,COD_VEI TEXT,DT_SAIDA TIMESTAMP,DT_CHEGADA TIMESTAMP,ORIGEM TEXT,DESTINO TEXT,KM_SAIDA INTEGER,KM_CHEGADA INTEGER,COD_MOTORISTA TEXT,REDE_INI TEXT,GPS_INI TEXT,PRECISAO_INI REAL,LATITUDE_INI REAL,LONGITUDE_INI REAL,REDE_FIM TEXT,GPS_FIM TEXT,PRECISAO_FIM REAL,LATITUDE_FIM REAL,LONGITUDE_FIM REAL,ID_ANDROID TEXT,SITUACAO TEXT,OBS TEXT) ");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD LATITUDE_INI REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD LONGITUDE_INI REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD REDE_INI TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD GPS_INI TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD PRECISAO_INI REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD LATITUDE_FIM REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD LONGITUDE_FIM REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD REDE_FIM TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD GPS_FIM TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD PRECISAO_FIM REAL");
        }

        if (oldVersion < 20) {
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD ID_ANDROID TEXT");
        }

        if (oldVersion < 21) {
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS CHECKIN_DEV(ID_CHECKIN_DEV INTEGER PRIMARY KEY AUTOINCREMENT, CODIGO TEXT, COD_VIAGEM TEXT, COD_CLI TEXT, COD_PROD TEXT, QTD REAL, TIPO TEXT, TIPO_DESCRICAO TEXT, SITUACAO TEXT, DATA_CADASTRO TIMESTAMP, DATA_EXCLUSAO TIMESTAMP, SINCRONIZADO TEXT ) ");
        }

        if (oldVersion < 22) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN_DEV ADD SITUACAO TEXT");
            // Runs right after the column is added, so every existing return row gets SITUACAO '1'
            // instead of staying NULL. WHERE 1=1 matches all rows.
            executarQueryComTryCatch(db, "UPDATE CHECKIN_DEV SET SITUACAO='1' WHERE 1=1 ");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN_DEV ADD DATA_EXCLUSAO TIMESTAMP");
        }

        if (oldVersion < 23) {
            // Repeats the version 21 CREATE. Because of IF NOT EXISTS, it changes nothing when the
            // table is already present.
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS CHECKIN_DEV(ID_CHECKIN_DEV INTEGER PRIMARY KEY AUTOINCREMENT, CODIGO TEXT, COD_VIAGEM TEXT, COD_CLI TEXT, COD_PROD TEXT, QTD REAL, TIPO TEXT, TIPO_DESCRICAO TEXT, SITUACAO TEXT, DATA_CADASTRO TIMESTAMP, DATA_EXCLUSAO TIMESTAMP, SINCRONIZADO TEXT ) ");
        }

        if (oldVersion < 24) {
            executarQueryComTryCatch(db, "ALTER TABLE VIAGEM ADD SITUACAO TEXT");
        }

        // Reads all user rows first, collects pairs of hashed password and COD_FUNC, closes the
        // cursor, and only then runs the updates, so no row changes under an open cursor. An empty
        // table skips the block. This rawQuery is not wrapped in try/catch, so an exception here
        // propagates out of onUpgrade.
        if (oldVersion < 25) {
            // converte as senhas gravadas em texto para md5
            Cursor cursor = db.rawQuery("SELECT * FROM USARIOS", null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean hasMore = cursor.moveToFirst();
                ArrayList<String[]> updateList = new ArrayList<>();
                while (hasMore) {
                    String codFunc = cursor.getString(cursor.getColumnIndex("COD_FUNC"));
                    String senha = cursor.getString(cursor.getColumnIndex("SENHA"));
                    // The array order matches the placeholders in the UPDATE: the new SENHA value
                    // first, then COD_FUNC for the WHERE clause.
                    updateList.add(new String[]{Utilidades.md5(senha), codFunc});
                    hasMore = cursor.moveToNext();
                }
                cursor.close();
                for (String[] update : updateList) {
                    executarQueryComTryCatch(db, "UPDATE USARIOS SET SENHA=? WHERE COD_FUNC=?;", update);
                }
            }
        }


        // Adds the exchange columns to CHECKIN and the image folder column to EMPRESA.
        if (oldVersion < 29) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD TROCA_DESCRICAO TEXT;");
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD TROCA_IMAGEM TEXT;");
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD PASTA_IMAGENS TEXT;");
        }

        if (oldVersion < 31) {
            // Clears the stored signature on every check-in.
            executarQueryComTryCatch(db, "UPDATE CHECKIN SET ASSINATURA = NULL WHERE 1 = 1");
        }

        if (oldVersion < 33) {
            // Takes COD_VIAGEM from the first row VIAGEM returns and writes it into every row of
            // ABASTECIMENTO, DESPESA, CHECKIN and EMPRESA. If VIAGEM has no rows, nothing changes.
            Cursor cursor = db.rawQuery("SELECT COD_VIAGEM FROM VIAGEM", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                String codViagem = cursor.getString(cursor.getColumnIndex("COD_VIAGEM"));
                cursor.close();
                // The single bound value replaces the ? placeholder in each of the four UPDATEs
                // below.
                Object[] args = new Object[]{codViagem};
                executarQueryComTryCatch(db, "UPDATE ABASTECIMENTO SET COD_VIAGEM = ? WHERE 1 = 1", args);
                executarQueryComTryCatch(db, "UPDATE DESPESA SET COD_VIAGEM = ? WHERE 1 = 1", args);
                executarQueryComTryCatch(db, "UPDATE CHECKIN SET COD_VIAGEM = ? WHERE 1 = 1", args);
                executarQueryComTryCatch(db, "UPDATE EMPRESA SET COD_VIAGEM = ? WHERE 1 = 1", args);
            }
        }

        if (oldVersion < 34) {
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS JORNADA(ID_JORNADA INTEGER PRIMARY KEY AUTOINCREMENT,SINCRONIZADO TEXT,COD_VIAGEM TEXT,COD_FUNC TEXT,DATA_CADASTRO TIMESTAMP,CODIGO TEXT,OBS TEXT,SITUACAO TEXT,TIPO TEXT,DATA_INI TIMESTAMP,LONGITUDE_INI REAL,LATITUDE_INI REAL,REDE_INI TEXT,GPS_INI TEXT,PRECISAO_INI REAL,DATA_FIM TIMESTAMP,LONGITUDE_FIM REAL,LATITUDE_FIM REAL,REDE_FIM TEXT,GPS_FIM TEXT,PRECISAO_FIM REAL ) ");
        }

        if (oldVersion < 35) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD ID_JORNADA TEXT;");
        }

        if (oldVersion < 36) {
            executarQueryComTryCatch(db, "ALTER TABLE JORNADA ADD TIPO TEXT;");
        }

        if (oldVersion < 37) {
            // Dropping and recreating the user table discards all its rows. For a device starting
            // below 37, the hashes written by the version 25 step in the same run are lost with
            // the table.
            executarQueryComTryCatch(db, "DROP TABLE USARIOS");
            executarQueryComTryCatch(db, Constantes.CRIAR_TABELA_USARIO);
        }

        if (oldVersion < 38) {
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD ORDENACAO_ENTREGAS TEXT;");
        }

        if (oldVersion < 39) {
            // Adds the IBGE code and coordinates to the city table.
            executarQueryComTryCatch(db, "ALTER TABLE CIDADES ADD IBGE INTEGER;");
            executarQueryComTryCatch(db, "ALTER TABLE CIDADES ADD LATITUDE REAL;");
            executarQueryComTryCatch(db, "ALTER TABLE CIDADES ADD LONGITUDE REAL;");
        }

        if (oldVersion < 40) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD STATUS_CONDUCAO_OBRIGATORIO TEXT");
        }

        if (oldVersion < 41) {
            executarQueryComTryCatch(db, "ALTER TABLE PRODUTOS ADD EXTINTO TEXT");
        }

        if (oldVersion < 42) {
            // Two unrelated changes share this version: a settings column and a product conversion
            // quantity.
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD TIPO_EXIBICAO_QTD INTEGER");
            executarQueryComTryCatch(db, "ALTER TABLE PRODUTOS ADD QTD_CONV REAL");
        }

        if (oldVersion < 43) {
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD EXIBIR_PRODUTO_ALERTA TEXT");
        }

        if (oldVersion < 44) {
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD EXIBIR_PRODUTO_LISTAGEM TEXT");
        }

        if (oldVersion < 45) {
            executarQueryComTryCatch(db, "ALTER TABLE CHECKIN ADD CONFERENTE_IMAGEM TEXT");
        }

        // Adds the invoice number and invoice date to sale headers.
        if (oldVersion < 48) {
            executarQueryComTryCatch(db, "ALTER TABLE VENDA_CAB ADD NUMERO_NF TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE VENDA_CAB ADD DT_FATURA_NOTA TIMESTAMP");
        }

        if (oldVersion < 49) {
            executarQueryComTryCatch(db, "ALTER TABLE ABASTECIMENTO ADD IMAGEM TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD ESTABELECIMENTO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD CIDADE TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD IMAGEM TEXT");
        }

        if (oldVersion < 50) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD VERSAO_WEBSERVICE INTEGER");
        }

        if (oldVersion < 51) {
            executarQueryComTryCatch(db, "CREATE TABLE IF NOT EXISTS CATEGOR(CD_CATEG TEXT PRIMARY KEY ,DS_CATEG TEXT ,TP_CATEG TEXT )");
        }

        if (oldVersion < 52) {
            executarQueryComTryCatch(db, "ALTER TABLE DESPESA ADD CD_CATEG TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD DESPESA_CATEGORIA_OBRIGATORIA TEXT");
        }

        if (oldVersion < 53) {
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD OBRIGA_GPS_DESPESA TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD OBRIGA_GPS_ABASTECIMENTO TEXT");
        }

        if (oldVersion < 54) {
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_ATIVO TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_URL_WS TEXT");
            executarQueryComTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_URL_BI TEXT");
        }

        if (oldVersion < 55) {
            // An ALTER ADD with a DEFAULT fills existing rows with that default. Older sales
            // therefore get ENVIADO 0 and the company row gets MINUTOS_NOTIFICACAO 30, matching
            // what onCreate gives new rows.
            executarQueryComTryCatch(db, "ALTER TABLE VENDA_CAB ADD DT_ENTREGA TIMESTAMP");
            executarQueryComTryCatch(db, "ALTER TABLE VENDA_CAB ADD VALOR_TOTAL REAL");
            executarQueryComTryCatch(db, "ALTER TABLE VENDA_CAB ADD ENVIADO INTEGER DEFAULT 0");
            executarQueryComTryCatch(db, "ALTER TABLE EMPRESA ADD MINUTOS_NOTIFICACAO INTEGER DEFAULT 30");

            // protege o md5 das senhas gravadas com sal e PBKDF2
            Cursor cursor = db.rawQuery("SELECT COD_FUNC, SENHA FROM USARIOS", null);
            // Reads COD_FUNC at index 0 and SENHA at index 1, by their position in the SELECT. It
            // passes each stored value through DBUsuario.protegerSenha and writes all results only
            // after the cursor is closed.
            ArrayList<String[]> updateList = new ArrayList<>();
            // On an empty table, moveToFirst returns false, so neither the loop body nor the
            // updates run.
            for (boolean hasMore = cursor.moveToFirst(); hasMore; hasMore = cursor.moveToNext()) {
                updateList.add(new String[]{DBUsuario.protegerSenha(cursor.getString(1)), cursor.getString(0)});
            }
            cursor.close();
            // Same placeholder order as the version 25 step: the new password first, then the
            // employee code.
            for (String[] update : updateList) {
                executarQueryComTryCatch(db, "UPDATE USARIOS SET SENHA=? WHERE COD_FUNC=?;", update);
            }
        }

        // Se houver nova alteração é necessário alterar a versão no inicio da classe BancoDeDados
    }

    /**
     * Replaces the live database file with the file at caminho and returns true on success. It
     * closes the helper, copies the source to a sibling named with the suffix -importado, and
     * renames that sibling over the live file. If the source does not exist, or the copy or rename
     * fails, it returns false and the live file is not replaced.
     */
    public boolean importDatabase(String caminho) throws IOException {
        close();
        File importado = new File(caminho);
        // The live path is resolved from the application context held by App, not from a context
        // passed in, so it points to the same file the singleton opens.
        File dados = new File(App.getInstance().getApplicationContext().getDatabasePath(BancoDeDados.NOME_BANCO).getPath());

        if (importado.exists()) {
            // copia ao lado e só então troca: uma cópia que falha deixa o banco atual como estava
            File copia = new File(dados.getPath() + "-importado");
            if (FileUtil.copiarArquivo(importado, copia) && copia.renameTo(dados)) {
                // Opening the writable database once makes the helper check the imported file's
                // version and run onUpgrade or onCreate if needed. For example, an imported file
                // at version 50 runs the blocks for 51 to 55 here. Closing it leaves later callers
                // to reopen it.
                getWritableDatabase().close();
                return true;
            }
            // Removes the sibling copy after a failed copy or rename, so a later import starts
            // without it.
            copia.delete();
        }
        return false;
    }

    /**
     * Runs one statement and discards any exception without logging it. onUpgrade uses it so that
     * one failing migration statement does not stop the ones after it.
     */
    private void executarQueryComTryCatch(SQLiteDatabase db, String query) {
        try {
            db.execSQL(query);
        } catch (Exception ex) {
        }
    }

    /**
     * Same as the other overload, binding args to the ? placeholders in order.
     */
    private void executarQueryComTryCatch(SQLiteDatabase db, String query, Object[] args) {
        try {
            db.execSQL(query, args);
        } catch (Exception ex) {
        }
    }

    /**
     * Runtime version of the version 33 repair. It reads the first trip code from VIAGEM and
     * writes it into every row of ABASTECIMENTO, DESPESA, CHECKIN, JORNADA and EMPRESA; with no
     * trip row, it does nothing. The UPDATEs use plain execSQL with no transaction, so an
     * exception stops the remaining ones and reaches the caller.
     */
    public static void corrigeViagemInvalida() {
        String query = "SELECT COD_VIAGEM FROM VIAGEM";
        Cursor cursor = query(query);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The cursor is closed right after reading the code, before the writes below run.
            String codViagem = cursor.getString(cursor.getColumnIndex("COD_VIAGEM"));
            cursor.close();
            // Goes through the singleton, the same way query does, so both use the same shared
            // helper.
            SQLiteDatabase db = BancoDeDados.getInstancia().getWritableDatabase();
            Object[] args = new Object[]{codViagem};
            db.execSQL("UPDATE ABASTECIMENTO SET COD_VIAGEM = ? WHERE 1 = 1", args);
            db.execSQL("UPDATE DESPESA SET COD_VIAGEM = ? WHERE 1 = 1", args);
            db.execSQL("UPDATE CHECKIN SET COD_VIAGEM = ? WHERE 1 = 1", args);
            db.execSQL("UPDATE JORNADA SET COD_VIAGEM = ? WHERE 1 = 1", args);
            db.execSQL("UPDATE EMPRESA SET COD_VIAGEM = ? WHERE 1 = 1", args);
        }
    }

    /**
     * Runs a raw query without bind arguments, so any values must already be in the SQL text. The
     * caller owns the returned cursor and must close it.
     */
    public static Cursor query(String query) {
        SQLiteDatabase db = BancoDeDados.getInstancia().getReadableDatabase();
        long antes = System.currentTimeMillis();
        Cursor cursor = db.rawQuery(query, null);
        long tempoDecorrido = System.currentTimeMillis() - antes;
        // Only calls longer than 200 ms are logged under SLOW_QUERIES, with the SQL. For example,
        // 250 ms is logged, but exactly 200 ms is not.
        if (tempoDecorrido > 200) {
            Log.v("SLOW_QUERIES", "Tempo decorrido: " + tempoDecorrido + "ms SQL: " + query);
        }
        return cursor;
    }

    /**
     * Runs a statement on the writable database and lets any exception reach the caller, unlike
     * the update and delete helpers below.
     */
    public static void execSQL(String query) {
        BancoDeDados.getInstancia().getWritableDatabase().execSQL(query);
    }


    /**
     * Despite its name, this inserts through insertWithOnConflict, applying the given conflict
     * algorithm; with CONFLICT_REPLACE, an existing row with the same key is replaced.
     * nullColumnHack is passed through for empty values.
     */
    public static long update(String table, String nullColumnHack, ContentValues values,
                              int conflictAlgorithm) {

        try {
            // Returns the new row id, or -1 when SQLite reports that the insert failed.
            return BancoDeDados.getInstancia().getWritableDatabase().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (Exception e) {
            // A caught exception returns 0, which differs from the -1 failure value above.
            return 0;
        }
    }

    /**
     * Updates rows matching whereClause without bind arguments, so literal values must be written
     * into the clause; a null clause updates every row.
     */
    public static long update(String table, ContentValues values,
                              String whereClause) {
        try {
            // Returns the number of rows changed, and 0 both when nothing matched and when an
            // exception was caught.
            return BancoDeDados.getInstancia().getWritableDatabase().update(table, values, whereClause, null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Deletes rows matching whereClause, binding whereArgs to its placeholders. Returns the number
     * of rows deleted, or 0 on a caught exception.
     */
    public static long delete(String table, String whereClause, String[] whereArgs) {
        try {
            return BancoDeDados.getInstancia().getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Starts a non-exclusive transaction on the shared writable database. Pair it with
     * endTransaction, calling setTransactionSuccessful first to commit. Methods that close the
     * helper, such as limparBancoDeDados, exportarBancoDeDados and importDatabase, must not run
     * between begin and end.
     */
    public static void beginTransaction() {
        BancoDeDados.getInstancia().getWritableDatabase().beginTransactionNonExclusive();
    }

    /**
     * Marks the current transaction for commit. It must be called after beginTransaction and
     * before endTransaction.
     */
    public static void setTransactionSuccessful() {
        BancoDeDados.getInstancia().getWritableDatabase().setTransactionSuccessful();
    }

    /**
     * Commits if the transaction was marked successful, otherwise rolls it back. It relies on
     * getWritableDatabase returning the same open database that beginTransaction used, which holds
     * as long as nothing closed the helper in between.
     */
    public static void endTransaction() {
        BancoDeDados.getInstancia().getWritableDatabase().endTransaction();
    }
}
