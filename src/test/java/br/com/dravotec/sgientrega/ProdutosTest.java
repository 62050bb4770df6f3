/*
 * Tests the product catalogue and its images. The download is started from the settings screen and
 * writes each image into the public pictures folder that pastaProdutos names, which all three
 * tests use. A download with the server stopped fails and writes nothing, and it succeeds after
 * the server restarts and the alert is answered. In the catalogue, the search narrows the rows,
 * and a row opens its image only when that image's file exists.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.dravotec.sgientrega.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgientrega.paginas.PaginaConfiguracao;
import br.com.dravotec.sgientrega.paginas.PaginaListaProdutos;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ProdutosTest extends TesteApp {

    static File pastaProdutos() {
        // The folder is sgientrega/produtos inside the public external Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sgientrega/produtos");
    }

    @Test
    public void baixarProdutosEImagensPelasConfiguracoesDoMenu() {
        PaginaMenu menu = entrar();
        clicar(menu, R.id.btn_configurar);
        PaginaConfiguracao configuracao = proxima(menu, PaginaConfiguracao.class);
        assertEquals(View.VISIBLE, configuracao.findViewById(R.id.btn_configuracao_baixar_imagens).getVisibility());
        clicar(configuracao, R.id.btn_configuracao_baixar_imagens);
        esperarAlerta("Imagens sincronizadas com sucesso!");
        // Three images, one of them a PNG, must each exist with some content.
        for (String imagem : new String[]{"P001.jpg", "P002.jpg", "P003.png"}) {
            File arquivo = new File(pastaProdutos(), imagem);
            assertTrue(imagem, arquivo.length() > 0);
        }
    }

    @Test
    public void servidorForaDoArPedeNovaTentativa() throws Exception {
        PaginaMenu menu = entrar();
        clicar(menu, R.id.btn_configurar);
        PaginaConfiguracao configuracao = proxima(menu, PaginaConfiguracao.class);
        // The port is kept so the restarted server listens where the app's settings already point.
        int porta = servidor.getPorta();
        servidor.parar();
        clicar(configuracao, R.id.btn_configuracao_baixar_imagens);
        esperarAlerta("Falha ao buscar lista de imagens.");
        assertFalse(new File(pastaProdutos(), "P001.jpg").exists());

        servidor.iniciar(porta);
        // confirmar answers the failure alert, and the new attempt is expected to succeed.
        AbastecimentoTest.confirmar();
        esperarAlerta("Imagens sincronizadas com sucesso!");
        assertTrue(new File(pastaProdutos(), "P001.jpg").length() > 0);
    }

    @Test
    public void pesquisaFiltraOCatalogoEAImagemAbre() throws Exception {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        pastaProdutos().mkdirs();
        // Only P002 is copied, so one product has an image file and the others do not.
        Files.copy(new File("stubs/servidor/imagens/P002.jpg").toPath(), new File(pastaProdutos(), "P002.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        // Images show in the catalogue while "Exibir produto na listagem" is "Sim".
        clicar(menu, R.id.btn_configurar);
        PaginaConfiguracao configuracao = proxima(menu, PaginaConfiguracao.class);
        ((Spinner) configuracao.findViewById(R.id.sp_configuracao_exibir_produto_listagem)).setSelection(0);
        // Idling lets the spinner's selection reach its listener before the settings are saved.
        shadowOf(Looper.getMainLooper()).idle();
        clicar(configuracao, R.id.btn_configuracao_salvar);

        clicar(menu, R.id.btn_produtos);
        PaginaListaProdutos produtos = proxima(menu, PaginaListaProdutos.class);
        ListView lista = produtos.findViewById(R.id.lv_produtos_list_lista);
        assertEquals(3, lista.getAdapter().getCount());
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        // The first row has no image file, so it shows a toast and starts nothing.
        assertEquals("Imagem indisponível!", ultimoToast());
        assertNull(shadowOf(produtos).getNextStartedActivity());
        digitar(produtos, R.id.et_produtos_list_pesquisa, "feijao");
        // The search "feijao" leaves one row, the product whose P002 image was copied above.
        assertEquals(1, lista.getAdapter().getCount());

        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        PaginaApresentaImagens imagem = proxima(produtos, PaginaApresentaImagens.class);
        BitmapDrawable desenho = (BitmapDrawable) ((ImageView) imagem.findViewById(R.id.image)).getDrawable();
        // The image screen shows a decoded bitmap, not an empty drawable.
        assertNotNull(desenho.getBitmap());
    }
}
