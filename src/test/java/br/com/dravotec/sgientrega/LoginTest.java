package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import org.junit.Test;

public class LoginTest extends TesteApp {

    @Test
    public void senhaErradaRecusadaECertaAbreOMenu() {
        MainActivity login = abrirApp();
        sincronizarCadastros(login);
        digitar(login, R.id.et_login_login, "joao");
        digitar(login, R.id.et_login_senha, "errada");
        clicar(login, R.id.bt_login_logar);
        assertEquals("Login e Senha inseridos não estão corretos.", textoAlerta());

        digitar(login, R.id.et_login_senha, "1234");
        clicar(login, R.id.bt_login_logar);
        PaginaMenu menu = proxima(login, PaginaMenu.class);
        assertEquals("JOAO", ((TextView) menu.findViewById(R.id.tv_usuario)).getText().toString());
    }
}
