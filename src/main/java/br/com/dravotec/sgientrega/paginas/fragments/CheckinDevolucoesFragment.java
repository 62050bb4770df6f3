/*
 * Shows the partial returns recorded for a check-in, together with the exchange description and
 * exchange photo, inside a host activity that must be a PaginaCheckin. The host fills the fragment
 * by calling carregarDados with the check-in and apresentarDevolucoes with the list of returns. It
 * reads the typed exchange description back through updateCheckin. Removing a return marks the
 * stored record as excluded and unsynced, then asks the host to reload returns and products. The
 * camera and gallery buttons only launch pickers, and their results come back to the host activity
 * under PaginaCheckin request codes.
 */
package br.com.dravotec.sgientrega.paginas.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgientrega.paginas.PaginaCheckin;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterCheckinDevolucoes;
import br.com.dravotec.sgientrega.paginas.components.FragmentBase;
import br.com.dravotec.sgientrega.paginas.components.NestedListView;
import br.com.dravotec.sgientrega.validacoes.ImageUtil;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class CheckinDevolucoesFragment extends FragmentBase {

    private TextView tvDevolucoes;
    private NestedListView lvDevolucoes;
    private Button btnGaleria;
    private Button btnTirarFoto;
    private ImageView ivFoto;
    private TextView etDescricaoTroca;
    /**
     * Starts empty and is replaced, not copied, by each call to apresentarDevolucoes; the adapter
     * is built over that same list object.
     */
    private ArrayList<CheckinDev> devolucoes = new ArrayList<>();
    private ItemListAdapterCheckinDevolucoes adapter;
    /**
     * Public, and replaced on every press of the camera button, so it only points at the target
     * file of the latest camera launch.
     */
    public File arquivoFoto;

    @Override
    protected int layout() {
        return R.layout.fragment_checkin_devolucoes;
    }

    @Override
    protected void init(View view) {
        // Views must be looked up before eventos runs, because the listeners are attached to
        // btnGaleria and btnTirarFoto.
        instanciarObjetos(view);
        eventos(view);
    }

    private void instanciarObjetos(View view) {
        lvDevolucoes = (NestedListView) view.findViewById(R.id.lv_fragment_devolucoes_checkin_itens);
        tvDevolucoes = (TextView) view.findViewById(R.id.tv_fragment_checkin_devolucoes_nenhuma_devolucao);
        btnGaleria = (Button) view.findViewById(R.id.btn_fragment_devolucoes_checkin_galeria);
        btnTirarFoto = (Button) view.findViewById(R.id.btn_fragment_devolucoes_checkin_tirar_foto);
        etDescricaoTroca = (TextView) view.findViewById(R.id.et_fragment_devolucoes_checkin_descricao_troca);
        ivFoto = (ImageView) view.findViewById(R.id.iv_fragment_devolucoes_checkin_foto);
    }

    private void eventos(View view) {
        btnGaleria.setOnClickListener(v -> abrirGaleria());
        btnTirarFoto.setOnClickListener(v -> abrirCamera());
    }

    public void carregarDados(Checkin checkin) {
        etDescricaoTroca.setText(checkin.getTROCA_DESCRICAO());
        // The photo is shown only when the check-in names an image and its file exists on disk;
        // when a name is set but the file is missing, the image view keeps its current visibility.
        if (checkin.getTROCA_IMAGEM() != null && !checkin.getTROCA_IMAGEM().isEmpty()) {
            if (checkin.getImagemTrocaFile().exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(checkin.getImagemTrocaFile().getPath());
                ivFoto.setImageBitmap(bitmap);
                ivFoto.setVisibility(View.VISIBLE);
            }
        } else {
            ivFoto.setVisibility(View.GONE);
        }
    }

    public void updateCheckin(Checkin checkin) {
        checkin.setTROCA_DESCRICAO(etDescricaoTroca.getText().toString());
    }

    public void apresentarDevolucoes(ArrayList<CheckinDev> devolucoes) {
        this.devolucoes = devolucoes;

        // The empty-list message is visible only when the list has no items, e.g. size 0 gives
        // VISIBLE and size 3 gives GONE.
        tvDevolucoes.setVisibility(devolucoes.size() > 0 ? View.GONE : View.VISIBLE);
        // A new adapter is built on every call, so the remove and image callbacks below are
        // attached again each time.
        adapter = new ItemListAdapterCheckinDevolucoes(getActivity(), this.devolucoes);
        adapter.setOnRemoverClick((posicao, idDevolucao) -> {
            // The record is read here only to put the product description in the question; it is
            // read again inside the confirm action before being changed.
            CheckinDev devolucao = DBCheckinDev.get(idDevolucao, "");
            Utilidades.exibeAlertaConfirmacao(
                    getActivity(),
                    "Deseja remover devolução parcial do produto " + devolucao.getDesc_produto() + " ?",
                    () -> {
                        // Removal is a soft delete: situation set to "0", exclusion time stamped,
                        // sync flag reset to "N", then saved. Both reloads that follow cast the
                        // host to PaginaCheckin, so any other host activity throws
                        // ClassCastException.
                        CheckinDev devolucaoRemover = DBCheckinDev.get(idDevolucao, "");
                        devolucaoRemover.setSITUACAO("0");
                        devolucaoRemover.setDATA_EXCLUSAO(new Date());
                        devolucaoRemover.setSINCRONIZADO("N");
                        DBCheckinDev.gravar(devolucaoRemover);
                        Utilidades.exibeAlerta(getActivity(), "Devolução removida com sucesso!");

                        ((PaginaCheckin) getActivity()).carregarDevolucoes();
                        ((PaginaCheckin) getActivity()).carregarProdutos();
                    }, null, "Sim", "Não");
        });
        adapter.setOnImagemClick((posicao, caminho) -> {
            // A null or empty path does nothing at all; a path whose file is missing shows an
            // alert instead of opening the viewer.
            if (caminho != null && !caminho.isEmpty()) {
                File imagemFile = new File(caminho);
                boolean existeArquivo = imagemFile.exists();
                if (caminho != null && !caminho.isEmpty() && existeArquivo) {
                    // The viewer receives the file path under the extra key "image".
                    Intent intent = new Intent(getActivity(), PaginaApresentaImagens.class);
                    intent.putExtra("image", caminho);
                    startActivity(intent);
                } else {
                    Utilidades.exibeAlerta(getActivity(), "Imagem indisponível!");
                }
            }
        });
        lvDevolucoes.setAdapter(adapter);
    }

    private void abrirCamera() {
        // A new temporary file is created in the check-in photo directory before the camera opens,
        // and the camera is given that file to write to.
        arquivoFoto = ImageUtil.criarArquivoDeImagemTemporario(Checkin.getDiretorioFotos().getPath() + File.separator);
        // 11: codigo de requisicao da foto da devolucao pela camera
        Utilidades.abrirCameraAndroid(getActivity(), PaginaCheckin.REQUEST_CODE_ABRIR_CAMERA_DEVOLUCAO, arquivoFoto);
    }

    private void abrirGaleria() {
        // Started from the activity rather than the fragment, so the picked image arrives in the
        // host's onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 12: codigo de requisicao da foto da devolucao pela galeria
        getActivity().startActivityForResult(intent, PaginaCheckin.REQUEST_CODE_ABRIR_GALERIA_DEVOLUCAO);
    }
}
