/*
 * Edits the delivery outcome of a check-in: the situation spinner, the reason radio group, notes,
 * checker details, contact flags, signature and receipt images, and a running elapsed-time
 * display. The host loads a Checkin with carregarCheckin and later copies the edited values back
 * with updateCheckin. Confirm, cancel and signature clicks are passed to the host through the
 * three listener interfaces. The chosen situation and reason are kept in the situacao and motivo
 * strings; the spinner and radio listeners keep them in step, and atualizaLayout reads them to
 * show or hide the reason fields. Receipt pictures are only requested here; camera and gallery
 * results return to the host activity under PaginaCheckin request codes.
 */
package br.com.dravotec.sgientrega.paginas.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.DifHoras;
import br.com.dravotec.sgientrega.paginas.PaginaCheckin;
import br.com.dravotec.sgientrega.paginas.components.FragmentBase;
import br.com.dravotec.sgientrega.validacoes.ImageUtil;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.Date;

public class CheckinEntregaFragment extends FragmentBase {

    private Spinner spSituacao;
    private TextView tvMotivoDescricao;
    private ImageButton btnAssinatura;
    private ImageView ivAssinatura;
    private ImageButton btnComprovanteCamera;
    private ImageButton btnComprovanteGaleria;
    private ImageView ivComprovante;
    private Button btnCancelar;
    private Button btnConfirmar;

    private RadioGroup rgMotivo;
    private EditText etDataIni;
    private EditText etDataFim;
    private EditText etObs;
    private EditText etLatitude;
    private EditText etLongitude;
    private EditText etTempo;
    private EditText etMotivoDescricao;
    private EditText etConferenteNome;
    private EditText etConferenteTelefone;
    private CheckBox ckContatoVendedor;
    private CheckBox ckContatoCliente;
    private EditText etContatoDescricao;
    private LinearLayout llMotivo;

    /**
     * Situation and reason codes. The spinner and radio listeners overwrite them, carregarCheckin
     * loads them from the check-in, and updateCheckin writes them back.
     */
    private String situacao = "";
    private String motivo = "";

    /**
     * Capture target of the latest receipt camera launch; replaced on each press of the camera
     * button.
     */
    public File arquivoComprovante;
    /**
     * Five-minute countdown created in init and cancelled in onDestroyView.
     */
    private CountDownTimer cronometro;

    /**
     * Host callbacks; each may stay null, and every click handler checks for null before calling.
     */
    private OnConfirm onConfirm;
    private OnCancel onCancel;
    private OnAssinaturaClick onAssinaturaClick;
    // Repositorios
    private DBCheckin dbCheckin = new DBCheckin();

    // Eventos
    public interface OnConfirm {
        void onConfirm();
    }

    public interface OnCancel {
        void onCancel();
    }

    public interface OnAssinaturaClick {
        void onAssinaturaClick();
    }

    public void setOnConfirm(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void setOnCancel(OnCancel onCancel) {
        this.onCancel = onCancel;
    }

    public void setOnAssinaturaClick(OnAssinaturaClick onAssinaturaClick) {
        this.onAssinaturaClick = onAssinaturaClick;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_checkin_entrega;
    }

    @Override
    protected void init(View view) {
        // The order matters: views must exist before the spinner adapter and listeners are
        // attached, and the timer reads etDataIni on every tick.
        instanciarObjetos(view);
        configuraComboTipo();
        configuraEventos();
        timer();
    }

    private void instanciarObjetos(View view) {
        llMotivo = (LinearLayout) view.findViewById(R.id.ll_fragment_checkin_entrega_motivos);
        etDataIni = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_inicio);
        // The start, end and elapsed fields are display-only; without focus the user cannot type
        // into them.
        etDataIni.setFocusable(false);
        etDataFim = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_fim);
        etDataFim.setFocusable(false);
        etLatitude = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_latitude);
        etLongitude = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_longitude);
        etObs = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_obs);
        // The AllCaps filter converts notes to upper case as they are typed.
        etObs.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etTempo = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_tempo);
        etTempo.setFocusable(false);
        etMotivoDescricao = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_descricao_motivo);
        etConferenteNome = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_nome_conferente);
        etConferenteTelefone = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_telefone_conferente);
        etContatoDescricao = (EditText) view.findViewById(R.id.et_fragment_checkin_entrega_descricao_contato);

        rgMotivo = (RadioGroup) view.findViewById(R.id.rg_fragment_checkin_entrega_motivo);

        ckContatoVendedor = (CheckBox) view.findViewById(R.id.ck_fragment_checkin_entrega_entrou_contato_vendedor);
        ckContatoCliente = (CheckBox) view.findViewById(R.id.ck_fragment_checkin_entrega_entrou_contato_cliente);
        tvMotivoDescricao = (TextView) view.findViewById(R.id.tv_fragment_checkin_entrega_descricao_motivo);
        spSituacao = (Spinner) view.findViewById(R.id.sp_fragment_checkin_entrega_situacao);

        btnAssinatura = (ImageButton) view.findViewById(R.id.btn_fragment_checkin_entrega_assinatura);
        ivAssinatura = (ImageView) view.findViewById(R.id.iv_fragment_checkin_entrega_assinatura);

        btnComprovanteCamera = (ImageButton) view.findViewById(R.id.btn_fragment_checkin_entrega_comprovante_camera);
        btnComprovanteGaleria = (ImageButton) view.findViewById(R.id.btn_fragment_checkin_entrega_comprovante_galeria);
        ivComprovante = (ImageView) view.findViewById(R.id.iv_fragment_checkin_entrega_comprovante);

        // Ticking a contact box clears focus from every free-text field.
        ckContatoCliente.setOnClickListener(v -> retiraFocus());
        ckContatoVendedor.setOnClickListener(v -> retiraFocus());

        btnConfirmar = (Button) view.findViewById(R.id.btn_fragment_checkin_entrega_salvar);
        btnCancelar = (Button) view.findViewById(R.id.btn_fragment_checkin_entrega_voltar);
    }

    protected void configuraEventos() {
        rgMotivo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to the reason code stored on the check-in; an id not listed
                // leaves motivo unchanged. The layout is refreshed and focus cleared in every
                // case.
                switch (checkedId) {
                    case R.id.rb_fragment_checkin_entrega_nao_pode_receber_no_momento:
                        motivo = "NAO_PODE_RECEBER_NO_MOMENTO";
                        break;
                    case R.id.rb_fragment_checkin_entrega_pedido_desacordo:
                        motivo = "DESACORDO";
                        break;
                    case R.id.rb_fragment_checkin_entrega_sem_dinheiro:
                        motivo = "SEM_DINHEIRO";
                        break;
                    case R.id.rb_fragment_checkin_entrega_fechado:
                        motivo = "FECHADO";
                        break;
                    case R.id.rb_fragment_checkin_entrega_nao_fez_pedido:
                        motivo = "NAO_FEZ_PEDIDO";
                        break;
                    case R.id.rb_fragment_checkin_entrega_outro:
                        motivo = "OUTRO";
                        break;
                }
                atualizaLayout();
                retiraFocus();
            }
        });

        // validarComponentes only clears the reason error and returns true, so a confirm press
        // reaches onConfirm whenever one has been set.
        btnConfirmar.setOnClickListener(view -> {
            if (validarComponentes()) {
                if (onConfirm != null) {
                    onConfirm.onConfirm();
                }
            }
        });

        btnCancelar.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.onCancel();
            }
        });

        btnAssinatura.setOnClickListener(v -> {
            if (onAssinaturaClick != null) {
                onAssinaturaClick.onAssinaturaClick();
            }
        });

        btnComprovanteGaleria.setOnClickListener(view -> abrirGaleria());
        btnComprovanteCamera.setOnClickListener(view -> abrirCamera());
    }

    public void carregarCheckin(Checkin checkin) {
        etDataIni.setText(Utilidades.converterDateEmStringComHora(checkin.getDATA_INI()));
        etObs.setText(checkin.getOBS());
        // Concatenating an empty string converts the start coordinates to text for the fields.
        etLatitude.setText(checkin.getLATITUDE_INI() + "");
        etLongitude.setText(checkin.getLONGITUDE_INI() + "");

        situacao = checkin.getSITUACAO();
        // Spinner positions 0, 1 and 2 mirror the mapping in configuraComboTipo, so selecting one
        // lets that listener set the same code again. A situation outside these three leaves the
        // spinner as it was, while situacao keeps the loaded value.
        if (situacao.equals("A ENTREGAR")) {
            spSituacao.setSelection(0);
        } else if (situacao.equals("CANCELADO")) {
            spSituacao.setSelection(1);
        } else if (situacao.equals("ENTREGUE")) {
            spSituacao.setSelection(2);
        }

        motivo = checkin.getMOTIVO();
        // Checking a button runs onCheckedChanged, which sets motivo to the same code; a null,
        // empty or unrecognised reason checks nothing.
        if (motivo != null && !motivo.isEmpty()) {
            if (motivo.equals("FECHADO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_fechado);
            } else if (motivo.equals("NAO_FEZ_PEDIDO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_nao_fez_pedido);

            } else if (motivo.equals("NAO_PODE_RECEBER_NO_MOMENTO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_nao_pode_receber_no_momento);

            } else if (motivo.equals("DESACORDO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_pedido_desacordo);

            } else if (motivo.equals("SEM_DINHEIRO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_sem_dinheiro);

            } else if (motivo.equals("OUTRO")) {
                rgMotivo.check(R.id.rb_fragment_checkin_entrega_outro);
            }
        }

        // Both images are looked up by file name in the check-in photo directory. When the name is
        // missing or the file is absent, a white placeholder replaces the image instead of leaving
        // whatever was shown before.
        checkin.carregaAssinatura();
        if (checkin.getASSINATURA() != null && !checkin.getASSINATURA().isEmpty()) {
            File arquivo = new File(Checkin.getDiretorioFotos(), checkin.getASSINATURA());

            if (arquivo.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(arquivo.getPath());
                ivAssinatura.setImageBitmap(bitmap);
            } else {
                ivAssinatura.setImageResource(android.R.color.white);
            }
        } else {
            ivAssinatura.setImageResource(android.R.color.white);
        }
        checkin.carregaComprovante();
        if (checkin.getCONFERENTE_IMAGEM() != null && !checkin.getCONFERENTE_IMAGEM().isEmpty()) {
            File arquivo = new File(Checkin.getDiretorioFotos(), checkin.getCONFERENTE_IMAGEM());

            if (arquivo.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(arquivo.getPath());
                ivComprovante.setImageBitmap(bitmap);
            } else {
                ivComprovante.setImageResource(android.R.color.white);
            }
        } else {
            ivComprovante.setImageResource(android.R.color.white);
        }

        etMotivoDescricao.setText(checkin.getMOTIVO_DESCRICAO());
        etConferenteNome.setText(checkin.getCONFERENTE_NOME());
        etConferenteTelefone.setText(checkin.getCONFERENTE_TELEFONE());
        // Contact flags are stored as the text "S" or "N"; only "S" ticks a box, matching what
        // updateCheckin writes back.
        ckContatoVendedor.setChecked(Utilidades.in(checkin.getCONTATO_VENDEDOR(), new String[]{"S"}));
        ckContatoCliente.setChecked(Utilidades.in(checkin.getCONTATO_CLIENTE(), new String[]{"S"}));
        etContatoDescricao.setText(checkin.getCONTATO_DESCRICAO());

        // The last refresh makes the reason fields follow the situation and reason just loaded.
        atualizaLayout();
    }

    private void configuraComboTipo() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.chekin_situacao, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSituacao.setAdapter(adapter);
        spSituacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives "A ENTREGAR", 1 gives "CANCELADO", and any other position gives
                // "ENTREGUE"; this order must match the entries of R.array.chekin_situacao.
                if (position == 0) {
                    situacao = "A ENTREGAR";
                } else if (position == 1) {
                    situacao = "CANCELADO";
                } else {
                    situacao = "ENTREGUE";
                }
                atualizaLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called after radio and checkbox clicks so no text field keeps focus.
     */
    protected void retiraFocus() {
        etObs.clearFocus();
        etMotivoDescricao.clearFocus();
        etContatoDescricao.clearFocus();
        etConferenteNome.clearFocus();
        etConferenteTelefone.clearFocus();
    }

    protected void limpaErros() {
        etMotivoDescricao.setError(null);
    }

    public void atualizaLayout() {
        // Passes the current code and the codes that should reveal each part to
        // Utilidades.boolVisibility. The reason block depends on the situation ("A ENTREGAR" or
        // "CANCELADO"); the free-text description and its label depend on the "OUTRO" reason.
        llMotivo.setVisibility(Utilidades.boolVisibility(situacao, new String[]{"A ENTREGAR", "CANCELADO"}));
        etMotivoDescricao.setVisibility(Utilidades.boolVisibility(motivo, new String[]{"OUTRO"}));
        tvMotivoDescricao.setVisibility(Utilidades.boolVisibility(motivo, new String[]{"OUTRO"}));
    }

    /**
     * Copies the two codes, every text field and both checkboxes into the check-in; images,
     * coordinates and dates are left as they are.
     */
    public void updateCheckin(Checkin checkin) {
        checkin.setMOTIVO(motivo);
        checkin.setSITUACAO(situacao);
        checkin.setOBS(etObs.getText().toString());
        checkin.setMOTIVO_DESCRICAO(etMotivoDescricao.getText().toString());
        checkin.setCONFERENTE_NOME(etConferenteNome.getText().toString());
        checkin.setCONFERENTE_TELEFONE(etConferenteTelefone.getText().toString());
        checkin.setCONTATO_VENDEDOR(ckContatoVendedor.isChecked() ? "S" : "N");
        checkin.setCONTATO_CLIENTE(ckContatoCliente.isChecked() ? "S" : "N");
        checkin.setCONTATO_DESCRICAO(etContatoDescricao.getText().toString());
    }

    private void timer() {
        // Runs for 5 × 60 × 1000 = 300000 ms and ticks every 2000 ms, about 150 updates. After
        // that onFinish blanks the field, and only init on a new view starts another timer.
        cronometro = new CountDownTimer(5 * (60 * 1000), 2000) {
            public void onTick(long millisUntilFinished) {
                // a cada 2 segundos atualiza o cronometro
                Date dataAtual = new Date();
                // Elapsed time is recomputed on each tick from the text in the start field, so it
                // follows whatever carregarCheckin displayed; when conversion yields null, the
                // field is blanked.
                Date dataInicio = Utilidades.converterStringEmDate(etDataIni.getText().toString());

                if (dataInicio != null) {
                    DifHoras difHoras = new DifHoras(dataAtual, dataInicio);
                    // Each part goes through lPad with width 2 and "0", giving a display such as
                    // 01:05:09 for 1 hour, 5 minutes and 9 seconds.
                    etTempo.setText(Utilidades.lPad("" + difHoras.getHoras(), 2, "0") + ":" +
                            Utilidades.lPad("" + difHoras.getMinutos(), 2, "0") + ":" +
                            Utilidades.lPad("" + difHoras.getSegundos(), 2, "0"));
                } else {
                    etTempo.setText("");
                }

            }

            public void onFinish() {
                etTempo.setText("");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's timer stops with it; a new view starts its own in init.
        cronometro.cancel();
    }

    protected boolean validarComponentes() {
        // Clearing errors first removes any reason error left from an earlier press before the
        // confirm result is decided.
        limpaErros();
        return true;
    }

    private void abrirCamera() {
        // A new temporary file is created in the check-in photo directory before the camera opens,
        // and the camera is told to write the receipt there.
        arquivoComprovante = ImageUtil.criarArquivoDeImagemTemporario(Checkin.getDiretorioFotos().getPath() + File.separator);
        // 21: codigo de requisicao do comprovante pela camera
        Utilidades.abrirCameraAndroid(getActivity(), PaginaCheckin.REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE, arquivoComprovante);
    }

    private void abrirGaleria() {
        // Started from the activity rather than the fragment, so the chosen receipt image arrives
        // in the host's onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 22: codigo de requisicao do comprovante pela galeria
        getActivity().startActivityForResult(intent, PaginaCheckin.REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE);
    }
}
