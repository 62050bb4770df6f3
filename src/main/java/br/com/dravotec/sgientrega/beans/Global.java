package br.com.dravotec.sgientrega.beans;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.Settings;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.bd.DBEmpresa;
import br.com.dravotec.sgientrega.bd.DBJornada;
import br.com.dravotec.sgientrega.bd.DBUsuario;
import br.com.dravotec.sgientrega.bd.DBViagem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DSRESTConnection;

import java.io.File;
import java.util.ArrayList;

/**
 * Sessão do aplicativo: configuração, motorista logado, empresa selecionada, viagem, checkin e
 * jornada em aberto, e a venda em edição. O login fica gravado nas preferências
 * INFORMACOES_LOGIN_AUTOMATICO (cod_func, empresa), de onde a sessão é restaurada.
 */
public class Global {
    private static Global global;

    public String appVersao;
    public Venda venda;
    public Checkin checkin;
    public String bundleCodCliente;

    private Configuracao configuracao;
    private Usuario usuario;
    private Empresa empresa;
    private Viagem viagem;
    private ContentValues linhaViagem;

    public static Global getGlobal() {
        if (global == null) {
            novaInstancia();
        }
        return global;
    }

    public static void novaInstancia() {
        global = new Global();
    }

    /**
     * Restaura o motorista, a empresa e a configuração gravados no login quando a sessão os perdeu.
     */
    public static void verificaLogin() {
        Global g = getGlobal();
        if (g.configuracao == null) {
            g.configuracao = DBConfiguracao.getConfiguracao();
        }
        if (g.usuario == null) {
            g.carregarUsuario();
        }
        if (g.empresa == null) {
            g.carregarEmpresa();
        }
    }

    private static SharedPreferences preferenciasLogin() {
        return App.getInstance().getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
    }

    public Configuracao getConfiguracao() {
        return configuracao;
    }

    public void setConfiguracao(Configuracao configuracao) {
        this.configuracao = configuracao;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void carregarUsuario() {
        String codFunc = preferenciasLogin().getString("cod_func", null);
        ArrayList<Usuario> usuarios = DBUsuario.getUsuarios(null, null, codFunc);
        usuario = (codFunc == null || usuarios.isEmpty()) ? null : usuarios.get(0);
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void carregarEmpresa() {
        empresa = DBEmpresa.getEmpresa(Utilidades.parseIntDef(preferenciasLogin().getString("empresa", null), 0));
    }

    /**
     * A viagem da empresa como está gravada: relida quando a sua linha em VIAGEM muda (download,
     * gravação, limpeza do banco) e mantida enquanto não muda, para que o que uma tela altera nela
     * antes de salvar seja o que é gravado e enviado.
     */
    public Viagem getViagem() {
        ContentValues gravada = new ContentValues();
        if (empresa != null && empresa.getCOD_VIAGEM() != null && !empresa.getCOD_VIAGEM().isEmpty()) {
            try (Cursor c = BancoDeDados.getInstancia().getReadableDatabase()
                    .rawQuery("SELECT * FROM VIAGEM WHERE COD_VIAGEM = ?", new String[]{empresa.getCOD_VIAGEM()})) {
                if (c.moveToFirst()) {
                    DatabaseUtils.cursorRowToContentValues(c, gravada);
                }
            }
        }
        if (gravada.size() == 0) {
            viagem = null;
        } else if (viagem == null || !gravada.equals(linhaViagem)) {
            viagem = DBViagem.getViagem(empresa.getCOD_VIAGEM());
        }
        linhaViagem = gravada;
        return viagem;
    }

    /**
     * A viagem em andamento: a da empresa, enquanto está em transporte (SITUACAO "2").
     */
    public Viagem getViagemAberto() {
        Viagem viagem = getViagem();
        return (viagem != null && Viagem.SITUACAO_TRANSPORTE.equals(viagem.getSITUACAO())) ? viagem : null;
    }

    public Checkin getCheckinAberto() {
        if (checkin == null && empresa != null && empresa.getID_CHECKIN() != null && empresa.getID_CHECKIN() > 0) {
            checkin = DBCheckin.getCheckin(empresa.getID_CHECKIN(), "");
        }
        return checkin;
    }

    public Jornada getJornada() {
        if (empresa == null || empresa.getID_JORNADA() <= 0) {
            return null;
        }
        return DBJornada.getJornada(empresa.getID_JORNADA(), "");
    }

    /**
     * Pasta dos anexos (exportação do banco, assinaturas), compartilhada pelo FileProvider.
     */
    public File getPastaAnexos() {
        File pasta = new File(App.getInstance().getExternalFilesDir(null), "anexos");
        pasta.mkdirs();
        return pasta;
    }

    public String getIdDevice(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Nova conexão configurada como a de TaskVerificaConexao, no último endereço que respondeu ou,
     * sem ele, no primeiro configurado.
     */
    public DSRESTConnection getConnection(Context context) {
        DSRESTConnection conn = new DSRESTConnection();
        conn.setUserName((usuario == null ? "000" : usuario.getCOD_FUNC()) + " v." + appVersao);
        conn.setPassword(getIdDevice(context));
        conn.setPort(Integer.parseInt(configuracao.getPORTA()));

        String host = configuracao.getULTIMO_IP();
        for (String candidato : new String[]{configuracao.getIP(), configuracao.getHOST(), configuracao.getIP_SECUNDARIO()}) {
            if (host == null || host.isEmpty()) {
                host = candidato;
            }
        }
        if (host == null || host.isEmpty()) {
            host = buscaIPdoServidor(configuracao.getIP_SGI(), configuracao.getPORTA());
        }
        Utilidades.setHostConnection(conn, host);
        return conn;
    }

    public void resetaUltimoIp() {
        configuracao.setULTIMO_IP("");
    }

    /**
     * Endereço do servidor SGI configurado ou, sem ele, o servidor padrão do aplicativo.
     */
    public String buscaIPdoServidor(String ipSgi, String porta) {
        return (ipSgi == null || ipSgi.isEmpty()) ? App.ENDERECO_SERVIDOR : ipSgi;
    }
}
