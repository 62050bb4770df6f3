/*
 * Exercises the check-in screen reached from the deliveries list. It covers choosing the outcome,
 * the contact and reason fields, the signature, the receipt and exchange photos and returning
 * products. It then checks the CHECKIN and CHECKIN_DEV tables and the JSON that servidor receives.
 * Each test opens one check-in through iniciarCheckin, which also keeps the deliveries list so a
 * test can filter it afterwards. The private helpers wrap the repeated steps: confirming through
 * the yes-dialog, taking a picture, reading a tab's first row and returning a product through the
 * quantity dialog. Client 00102 starts with an existing return, DEV001, that the return tests
 * count on.
 */
package br.com.dravotec.sgientrega;

import static br.com.dravotec.sgientrega.EntregasTest.clientes;
import static br.com.dravotec.sgientrega.EntregasTest.escolher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.Assinatura;
import br.com.dravotec.sgientrega.paginas.PaginaCamera;
import br.com.dravotec.sgientrega.paginas.PaginaCheckin;
import br.com.dravotec.sgientrega.paginas.PaginaListaEntregas;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The check-in screen: outcome, signature, receipt photo, returned products and exchange. */
public class CheckinTest extends TesteApp {

    /**
     * Set by iniciarCheckin and read after the check-in closes, to filter the deliveries list.
     */
    private PaginaListaEntregas lista;

    /** Starts the check-in at the client from the deliveries list; its three tabs load. */
    private PaginaCheckin iniciarCheckin(String codCli) {
        lista = EntregasTest.abrirEntregas(entrar());
        EntregasTest.selecionar(lista, codCli);
        clicar(lista, R.id.btn_entregas_list_visualizar);
        PaginaCheckin checkin = proxima(lista, PaginaCheckin.class);
        // Two seconds of main-looper time let the tabs fill their lists before the test touches
        // their rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return checkin;
    }

    /**
     * Overloads the shared confirmar(). Saving asks "Confirma checkin?", the yes button is pressed
     * directly, and the main looper is drained so the save and its toasts happen before the caller
     * asserts.
     */
    private static void confirmar(PaginaCheckin checkin) {
        clicar(checkin, R.id.btn_fragment_checkin_entrega_salvar);
        assertEquals("Confirma checkin?", textoAlerta());
        assertTrue(dialogo().findViewById(R.id.alerta_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads one column of the CHECKIN table; each test here opens only one check-in.
     */
    private static String checkin(String coluna) {
        return campo("SELECT " + coluna + " FROM CHECKIN");
    }

    /** Takes a picture with the camera stand-in and hands it back to the check-in. */
    private static void fotografar(PaginaCheckin checkin, int botao) {
        clicar(checkin, botao);
        // The request is only peeked, so proxima can still start the camera from it. Its "path"
        // extra names the file the photo is written to.
        Intent pedido = shadowOf(checkin).peekNextStartedActivityForResult().intent;
        PaginaCamera camera = proxima(checkin, PaginaCamera.class);
        clicar(camera, R.id.camera_preview_btn_camera);
        // The camera closes itself once the picture is saved.
        esperar(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result carries the photo's URI.
        assertEquals(new File(pedido.getStringExtra("path")).getName(), shadowOf(camera).getResultIntent().getData().getLastPathSegment());
        // The result goes back with no data, so the check-in has to find the photo through the
        // path it asked for.
        shadowOf(checkin).receiveResult(pedido, Activity.RESULT_OK, null);
        esperar(() -> "Foto adicionada com sucesso!".equals(ultimoToast()));
    }

    /** The first row of a tab's list. */
    private static View linha(PaginaCheckin checkin, int lista) {
        // getChildAt(0) is the first laid-out row, which needs the tab to have loaded already, as
        // iniciarCheckin waits for.
        return ((ListView) checkin.findViewById(lista)).getChildAt(0);
    }

    /** "Devolver" on the product row, then the quantity typed in the quantity dialog. */
    private static Dialog devolver(PaginaCheckin checkin, String quantidade) {
        // Only the first product row is used.
        assertTrue(linha(checkin, R.id.lv_fragment_produtos_checkin_itens).findViewById(R.id.btn_item_listview_checkin_produtos_devolucao).performClick());
        Dialog d = dialogo();
        ((TextView) d.findViewById(R.id.alerta_quantidade_produto_un_edit)).setText(quantidade);
        assertTrue(d.findViewById(R.id.alerta_quantidade_produto_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is returned so a test can type another quantity and press yes again after a
        // refusal.
        return d;
    }

    @Test
    public void entregaConfirmadaEGravadaEEnviada() {
        PaginaCheckin checkin = iniciarCheckin("00101");
        ((Spinner) checkin.findViewById(R.id.sp_fragment_checkin_entrega_situacao)).setSelection(2);
        digitar(checkin, R.id.et_fragment_checkin_entrega_nome_conferente, "JOSE RECEBEDOR");
        digitar(checkin, R.id.et_fragment_checkin_entrega_telefone_conferente, "(11) 98888-7777");
        // Ticking the contact box makes CONTATO_CLIENTE "S" and sends the description typed next.
        clicar(checkin, R.id.ck_fragment_checkin_entrega_entrou_contato_cliente);
        digitar(checkin, R.id.et_fragment_checkin_entrega_descricao_contato, "AVISADO");
        confirmar(checkin);

        assertTrue(checkin.isFinishing());
        // The save is sent in the background; SINCRONIZADO turning "S" shows that servidor has it.
        esperar(() -> "S".equals(checkin("SINCRONIZADO")));
        JsonObject enviado = servidor.recebidos("SetJSONEntregaMotorista").get(0);
        assertEquals("ENTREGUE", enviado.get("SITUACAO").getAsString());
        assertEquals("JOSE RECEBEDOR", enviado.get("CONFERENTE_NOME").getAsString());
        assertEquals("(11) 98888-7777", enviado.get("CONFERENTE_TELEFONE").getAsString());
        assertEquals("S", enviado.get("CONTATO_CLIENTE").getAsString());
        assertEquals("AVISADO", enviado.get("CONTATO_DESCRICAO").getAsString());
        // Client 00101's delivery carries order 1001 as its first item.
        assertEquals("1001", enviado.getAsJsonArray("ITENS").get(0).getAsJsonObject().get("COD_PED").getAsString());
        assertFalse(checkin("DATA_FIM").isEmpty());
        // Closing the check-in fills its end time and clears the open check-in held in Global.
        assertNull(Global.getGlobal().getCheckinAberto());
        // With the ENTREGUES filter, only this client is listed, now marked ENTREGUE.
        escolher(lista, R.id.act_entregas_list_filtro_situacao, "ENTREGUES");
        assertEquals(Arrays.asList("00101 ENTREGUE"), clientes(lista));
    }

    @Test
    public void devolucaoPedeMotivoEConfirmarPedePosicao() {
        // Client 00103 opens with the reasons block shown.
        PaginaCheckin checkin = iniciarCheckin("00103");
        View motivos = checkin.findViewById(R.id.ll_fragment_checkin_entrega_motivos);
        assertEquals(View.VISIBLE, motivos.getVisibility());
        ((Spinner) checkin.findViewById(R.id.sp_fragment_checkin_entrega_situacao)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle(); // layout tells the listener
        // Choosing position 2 (ENTREGUE) hides the reasons. Position 1 shows them again and is
        // sent as CANCELADO.
        assertEquals(View.GONE, motivos.getVisibility());
        ((Spinner) checkin.findViewById(R.id.sp_fragment_checkin_entrega_situacao)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) checkin.findViewById(R.id.rg_fragment_checkin_entrega_motivo)).check(R.id.rb_fragment_checkin_entrega_outro);
        // The "outro" reason reveals its free-text field, whose text goes out as MOTIVO_DESCRICAO.
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.et_fragment_checkin_entrega_descricao_motivo).getVisibility());
        digitar(checkin, R.id.et_fragment_checkin_entrega_descricao_motivo, "CLIENTE MUDOU");

        // With a 0,0 position the save is refused: a toast appears, the screen stays open and
        // DATA_FIM stays empty.
        posicionar(0, 0);
        confirmar(checkin);
        assertEquals("Localização não encontrada! Favor ative o GPS e aguarde alguns segundos.", ultimoToast());
        assertFalse(checkin.isFinishing());
        assertEquals("", checkin("DATA_FIM"));
        // With the company's coordinates, the same confirmation goes through.
        posicionar(LATITUDE_EMPRESA, LONGITUDE_EMPRESA);
        confirmar(checkin);
        esperar(() -> !servidor.recebidos("SetJSONEntregaMotorista").isEmpty());
        JsonObject enviado = servidor.recebidos("SetJSONEntregaMotorista").get(0);
        assertEquals("CANCELADO", enviado.get("SITUACAO").getAsString());
        assertEquals("OUTRO", enviado.get("MOTIVO").getAsString());
        assertEquals("CLIENTE MUDOU", enviado.get("MOTIVO_DESCRICAO").getAsString());
    }

    @Test
    public void cancelarApagaOCheckin() {
        PaginaCheckin checkin = iniciarCheckin("00101");
        // Back asks for confirmation, and yes deletes the CHECKIN row and clears the open
        // check-in.
        clicar(checkin, R.id.btn_fragment_checkin_entrega_voltar);
        assertEquals("Tem certeza que deseja cancelar?", textoAlerta());
        assertTrue(dialogo().findViewById(R.id.alerta_btn_sim).performClick());
        assertTrue(checkin.isFinishing());
        assertEquals("0", campo("SELECT COUNT(*) FROM CHECKIN"));
        assertNull(Global.getGlobal().getCheckinAberto());
    }

    @Test
    public void assinaturaGuardadaNoCheckin() {
        PaginaCheckin checkin = iniciarCheckin("00101");
        clicar(checkin, R.id.btn_fragment_checkin_entrega_assinatura);
        Intent pedido = shadowOf(checkin).peekNextStartedActivityForResult().intent;
        Assinatura assinatura = proxima(checkin, Assinatura.class);
        // The signature view is the area's first child. One stroke from (10,10) to (120,80) gives
        // it something to save.
        View area = ((ViewGroup) assinatura.findViewById(R.id.fl_assinatura_area)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 80, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 80, 0));
        clicar(assinatura, R.id.btn_assinatura_salvar);
        assertTrue(assinatura.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(assinatura).getResultCode());

        // No data comes back with the result. The check-in then holds the signature in the file
        // named by its ASSINATURA column and shows it.
        shadowOf(checkin).receiveResult(pedido, Activity.RESULT_OK, null);
        assertTrue(new File(Checkin.getDiretorioFotos(), checkin("ASSINATURA")).isFile());
        ImageView imagem = checkin.findViewById(R.id.iv_fragment_checkin_entrega_assinatura);
        assertTrue(imagem.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void fotoDoComprovantePelaCameraOuGaleria() throws IOException {
        PaginaCheckin checkin = iniciarCheckin("00101");
        // The camera photo comes first, and its file name is kept to tell when the gallery pick
        // has replaced it.
        fotografar(checkin, R.id.btn_fragment_checkin_entrega_comprovante_camera);
        String foto = checkin("CONFERENTE_IMAGEM");
        assertTrue(new File(Checkin.getDiretorioFotos(), foto).isFile());
        assertTrue(((ImageView) checkin.findViewById(R.id.iv_fragment_checkin_entrega_comprovante)).getDrawable() instanceof BitmapDrawable);

        clicar(checkin, R.id.btn_fragment_checkin_entrega_comprovante_galeria);
        Intent pedido = shadowOf(checkin).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pedido.getAction());
        // The gallery result is a real 60 by 40 JPEG written to a new file from pasta and returned
        // as a file URI.
        File escolhida = pasta.newFile("galeria.jpg");
        try (FileOutputStream saida = new FileOutputStream(escolhida)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        }
        shadowOf(checkin).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(escolhida)));
        // The gallery image arrives under a new name, so the test waits for CONFERENTE_IMAGEM to
        // change and then checks that the new file exists.
        esperar(() -> !foto.equals(checkin("CONFERENTE_IMAGEM")));
        assertTrue(new File(Checkin.getDiretorioFotos(), checkin("CONFERENTE_IMAGEM")).isFile());
    }

    @Test
    public void produtoDevolvidoVaiParaADevolucoes() {
        PaginaCheckin checkin = iniciarCheckin("00102");
        // Client 00102 already has return DEV001, so returning 3 here adds a second CHECKIN_DEV
        // row.
        devolver(checkin, "3");
        assertEquals("Devolução registrada com sucesso!", ultimoToast());
        // The new row reads: trip 00123, client 00102, product P003, quantity 3.0, situation 1,
        // not yet synced.
        assertEquals("00123|00102|P003|3.0|1|N", campo("SELECT COD_VIAGEM||'|'||COD_CLI||'|'||COD_PROD||'|'||QTD||'|'||SITUACAO||'|'||SINCRONIZADO"
                + " FROM CHECKIN_DEV WHERE CODIGO<>'DEV001'"));
        // The returns tab now lists DEV001 and the new return.
        assertEquals(2, ((ListView) checkin.findViewById(R.id.lv_fragment_devolucoes_checkin_itens)).getAdapter().getCount());
        // The returned column adds both returns: 2 before plus 3 now gives 5.
        assertEquals("5", ((TextView) linha(checkin, R.id.lv_fragment_produtos_checkin_itens)
                .findViewById(R.id.tv_item_listview_checkin_produtos_devolvido)).getText().toString());
    }

    @Test
    public void unidadeDeUmaLetraNaExibicaoEmCaixas() {
        PaginaCheckin checkin = iniciarCheckin("00102");
        // Sets the box display mode in memory, as saving the settings would, and gives every
        // product the one-letter unit L.
        Global.getGlobal().getConfiguracao().setTIPO_EXIBICAO_QTD(Configuracao.EXIBICAO_QTD_CX_COMPLETO); // as the settings save it
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("UPDATE PRODUTOS SET UNIDADE = 'L'"); // a product sold by the litre
        devolver(checkin, "3");
        // The 5 returned units are less than a box, so they show as 0cx followed by 5 and the unit
        // letter in lower case.
        assertEquals("0cx5l", ((TextView) linha(checkin, R.id.lv_fragment_produtos_checkin_itens)
                .findViewById(R.id.tv_item_listview_checkin_produtos_devolvido)).getText().toString());
    }

    @Test
    public void devolucaoAlemDoRestanteRecusada() {
        PaginaCheckin checkin = iniciarCheckin("00102");
        // 12 delivered, 2 already returned (DEV001): 10 may still be returned.
        Dialog d = devolver(checkin, "11");
        // 11 is over the 10 still allowed, so it is refused with a toast, and the same dialog
        // takes the next quantity.
        assertEquals("Valor excede o total de produtos disponíveis", ultimoToast());
        ((TextView) d.findViewById(R.id.alerta_quantidade_produto_un_edit)).setText("0");
        assertTrue(d.findViewById(R.id.alerta_quantidade_produto_btn_sim).performClick());
        // Zero is refused as invalid, and neither refusal adds a row: only DEV001 is there.
        assertEquals("Valor inválido", ultimoToast());
        assertEquals("1", campo("SELECT COUNT(*) FROM CHECKIN_DEV"));
        ((TextView) d.findViewById(R.id.alerta_quantidade_produto_un_edit)).setText("10");
        // Exactly the 10 remaining is accepted, which leaves nothing more to return on that
        // product.
        assertTrue(d.findViewById(R.id.alerta_quantidade_produto_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(linha(checkin, R.id.lv_fragment_produtos_checkin_itens).findViewById(R.id.btn_item_listview_checkin_produtos_devolucao).performClick());
        assertEquals("Produto já devolvido!", ultimoToast());
    }

    @Test
    public void devolucaoRemovidaETrocaComFoto() throws IOException {
        // The product image is placed in the products folder before the check-in opens, so both
        // lists load it.
        ProdutosTest.pastaProdutos().mkdirs();
        Files.copy(new File("stubs/servidor/imagens/P003.png").toPath(), new File(ProdutosTest.pastaProdutos(), "P003.png").toPath());
        PaginaCheckin checkin = iniciarCheckin("00102");
        // "Exibir produto na listagem" is "Sim" by default: both lists show the product's image.
        assertTrue(((ImageView) linha(checkin, R.id.lv_fragment_devolucoes_checkin_itens).findViewById(R.id.iv_item_listview_checkin_devolucoes_imagem)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) linha(checkin, R.id.lv_fragment_produtos_checkin_itens).findViewById(R.id.iv_item_listview_checkin_produtos_imagem)).getDrawable() instanceof BitmapDrawable);
        assertTrue(linha(checkin, R.id.lv_fragment_devolucoes_checkin_itens).findViewById(R.id.btn_item_listview_checkin_devolucoes_remover).performClick());
        // Removing DEV001 asks for confirmation and names the product.
        assertEquals("Deseja remover devolução parcial do produto DETERGENTE NEUTRO 500ML ?", textoAlerta());
        assertTrue(dialogo().findViewById(R.id.alerta_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Removal keeps the row: SITUACAO becomes 0, SINCRONIZADO goes back to N so the row is
        // sent again, and DATA_CADASTRO keeps its original value.
        assertEquals("0|N|2024-06-09 17:00:00", campo("SELECT SITUACAO||'|'||SINCRONIZADO||'|'||DATA_CADASTRO FROM CHECKIN_DEV WHERE CODIGO='DEV001'"));
        // With no active return left, the empty-returns notice shows.
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.tv_fragment_checkin_devolucoes_nenhuma_devolucao).getVisibility());

        digitar(checkin, R.id.et_fragment_devolucoes_checkin_descricao_troca, "TROCA DA CAIXA AMASSADA");
        fotografar(checkin, R.id.btn_fragment_devolucoes_checkin_tirar_foto);
        // The exchange text and photo are stored in the CHECKIN columns TROCA_DESCRICAO and
        // TROCA_IMAGEM.
        assertEquals("TROCA DA CAIXA AMASSADA", checkin("TROCA_DESCRICAO"));
        assertTrue(new File(Checkin.getDiretorioFotos(), checkin("TROCA_IMAGEM")).isFile());
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.iv_fragment_devolucoes_checkin_foto).getVisibility());

        confirmar(checkin);
        // Confirming sends the check-in with its exchange text and sends the removed return DEV001
        // with SITUACAO 0. The test waits for the return's request.
        esperar(() -> !servidor.recebidos("SetJSONDevolucaoMotorista").isEmpty());
        assertEquals("TROCA DA CAIXA AMASSADA", servidor.recebidos("SetJSONEntregaMotorista").get(0).get("TROCA_DESCRICAO").getAsString());
        JsonObject removida = servidor.recebidos("SetJSONDevolucaoMotorista").get(0);
        assertEquals("DEV001", removida.get("CODIGO").getAsString());
        assertEquals("0", removida.get("SITUACAO").getAsString());
    }
}
