/*
 * Drives a two-tab sale screen ("Venda" and "Itens") that edits the single sale object kept in
 * Global.getGlobal().venda. onCreate finds the views, attaches listeners and masks, builds the
 * tabs and fills the combos. onResume binds or creates the shared sale, applies any client code
 * passed through Global, redraws everything and locks the fields when the sale is no longer "A
 * ENTREGAR". Tapping an item copies it into the edit fields, and atualizarValores writes quantity
 * and price back into that item. Saving stores the typed fields with the starting GPS position;
 * releasing asks for a down payment, confirms, marks the sale "LIBERADO", stores the ending GPS
 * position and closes.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBFormaPagamento;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.bd.DBTipoPagamento;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.FormaPagamento;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.beans.TipoPagamento;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterFormaPagamento;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterTipoPagamento;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterVendaItens;
import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every handler reads and writes the field venda, which onResume points at the Global sale, so
 * changes made here are visible to any other code that reads Global.getGlobal().venda.
 */
public class PaginaVendas extends TabActivity {

	// declaracao dos objetos da tela
	private TabHost tabhost;
	/**
	 * Each row carries a text id that the click handler treats as a 1-based position into
	 * venda.getITENS().
	 */
	private ListView lvItens;
	private TextView nrItensItens, nrItensVendas, tvDesconto, tvVlTotalVenda, tvStatus, tvVlTotalItens, tvDescontoME, tvTroca,
			tvTrocaLabel, tvVlProdutosVenda, tvDescontoMELabel;
	private Spinner spTipoPagamento, spFormaPagamento, spTabelaPreco;
	private EditText etData, etNome, etEdicaoQuantidade, etEdicaoItemPreco, etEdicaoCodigo, etEdicaoDesconto, etOBS,
			etPercFat, etComprador;
	private TextView tvEdicaoDescricao, tvEdicaoTotal, tvLabelTabelaPreco, tvLimite, tvPercFat, tvComprador;
	/**
	 * After onResume this is the same instance as Global.getGlobal().venda; pegarPreco reads the
	 * Global reference directly instead of this field.
	 */
	private Venda venda;
	private ItemListAdapterVendaItens lvAdapter;
	private Button btLiberarVenda, btSalvar;
	private ImageButton btAssinatura, btOpcoes;
	private LinearLayout llLegenda;
	private GPSTracker gpsTracker;
	private ImageView ivAssinatura;

	private TextWatcher PrecoMask, PrecoDescMask;
	private ItemListAdapterTipoPagamento adTipoPagamento;
	private ItemListAdapterFormaPagamento adFormaPagamento;
	/**
	 * Static, so it is shared by every instance; it is overwritten with 6 for the signature screen
	 * and 5 for the numeric keypad just before each startActivityForResult.
	 */
	private static int REQUEST_CODE = 1;

	/**
	 * Item currently loaded into the edit fields; while it is null, atualizarValores writes
	 * nothing back.
	 */
	private VendaItens viEdicao = null;
	/**
	 * 1-based position of the edited item; carregarVendaNaTela resets it to 0, meaning no row
	 * picked.
	 */
	private Integer idItem = -1;
	private String bundle = null;

	/**
	 * Replaced by the database lookup in setarCliente; its TIPO_FAT and COD_FORM choose the
	 * default combo entries there.
	 */
	private Cliente cliente = new Cliente();

	/**
	 * Two-decimal pattern: 12.5 becomes "12.50", or "12,50" where the default locale uses a comma
	 * as decimal separator.
	 */
	private NumberFormat fmt = new DecimalFormat("#0.00");

	/**
	 * Builds the indicator view for a tab by inflating tabs_bg and putting the given label into
	 * its text view.
	 */
	private static View createTabView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// The window feature and soft-input mode are set before setContentView, because
		// requestWindowFeature fails once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(icicle);
		setContentView(R.layout.pagina_vendas);

		Global.verificaLogin();

		// Order matters: the views must be found before any later step uses them, the tabs must
		// exist before setarTabItens selects one by tag, and inserirMascara runs while viEdicao is
		// still null, so its atualizarValores call changes nothing.
		instanciarObjetos();
		eventoBotoes();
		inserirMascara();
		configurarTabs();
		// venda is still null here because onResume has not run yet, so these lists load with an
		// empty client code; setarCombos rebuilds them once the sale is known.
		configurarComboTipoPagamento();
		configurarComboFormaDePagamento();
		configurarComboTabelaDePreco();
		setarTabItens();
		eventoEditText();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Reuse the shared sale if one exists; otherwise create one and publish it in Global so
		// that later resumes keep working on the same object.
		if (Global.getGlobal().venda != null) {
			venda = Global.getGlobal().venda;
		} else {
			venda = new Venda();
			Global.getGlobal().venda = venda;
		}

		// A new tracker is created on every resume; its coordinates are the ones the save handler
		// records.
		gpsTracker = new GPSTracker(getApplicationContext());

		// The client code handed over through Global is used once: it is cleared before
		// setarCliente runs, so a later resume does not apply it again.
		if (Global.getGlobal().bundleCodCliente != null) {
			String bundleCodCliente = Global.getGlobal().bundleCodCliente;

			Global.getGlobal().bundleCodCliente = null;

			setarCliente(bundleCodCliente);
		}

		// The client is applied before the redraw so the name, combos and table show it; the
		// release check comes after the redraw so the fields are locked last.
		carregarVendaNaTela();

		verificarVendaLiberada();

		exibeAlertaSetarCliente();
	}

	// Instanciando os view's
	private void instanciarObjetos() {
		// TabActivity supplies the TabHost from the layout; the tabs themselves are added later in
		// configurarTabs.
		tabhost = getTabHost();

		lvItens = (ListView) findViewById(R.id.lv_vendas_itens_lista_itens);
		llLegenda = (LinearLayout) findViewById(R.id.ll_vendas_itens_legenda);

		etData = (EditText) findViewById(R.id.et_vendas_data);
		etNome = (EditText) findViewById(R.id.et_vendas_nome);
		etOBS = (EditText) findViewById(R.id.et_vendas_obs);
		etPercFat = (EditText) findViewById(R.id.et_vendas_perc_fat);
		etComprador = (EditText) findViewById(R.id.et_vendas_comprador);

		tvVlProdutosVenda = (TextView) findViewById(R.id.tv_vendas_total_produtos);
		tvVlTotalVenda = (TextView) findViewById(R.id.tv_vendas_total);
		tvVlTotalItens = (TextView) findViewById(R.id.tv_vendas_itens_total);
		tvDesconto = (TextView) findViewById(R.id.tv_vendas_desconto);
		tvDescontoME = (TextView) findViewById(R.id.tv_vendas_descontoME);
		tvDescontoMELabel = (TextView) findViewById(R.id.tv_vendas_descontoME_label);

		tvTroca = (TextView) findViewById(R.id.tv_vendas_troca);
		tvTrocaLabel = (TextView) findViewById(R.id.tv_vendas_troca_label);

		nrItensItens = (TextView) findViewById(R.id.tv_vendas_itens_nr_itens);
		nrItensVendas = (TextView) findViewById(R.id.tv_vendas_nr_itens);

		tvStatus = (TextView) findViewById(R.id.tv_vendas_status);
		tvLabelTabelaPreco = (TextView) findViewById(R.id.tv_vendas_tabela_preco);
		tvPercFat = (TextView) findViewById(R.id.tv_vendas_perc_fat);
		tvComprador = (TextView) findViewById(R.id.tv_vendas_comprador);
		tvLimite = (TextView) findViewById(R.id.tv_vendas_limite);

		spTipoPagamento = (Spinner) findViewById(R.id.sp_vendas_tipo_pagamento);
		spFormaPagamento = (Spinner) findViewById(R.id.sp_vendas_forma_pagamento);
		spTabelaPreco = (Spinner) findViewById(R.id.sp_vendas_tabela_preco);

		btLiberarVenda = (Button) findViewById(R.id.btn_vendas_liberar_venda);
		btSalvar = (Button) findViewById(R.id.btn_vendas_salvar);

		btOpcoes = (ImageButton) findViewById(R.id.btn_opcoes);
		btAssinatura = (ImageButton) findViewById(R.id.btn_venda_assinatura);
		ivAssinatura = (ImageView) findViewById(R.id.iv_assinatura);

		// Date and name cannot take keyboard focus; the name only ever comes from the chosen
		// client.
		etData.setFocusable(false);
		etNome.setFocusable(false);

		tvEdicaoDescricao = (TextView) findViewById(R.id.tv_vendas_itens_descricao);
		tvEdicaoTotal = (TextView) findViewById(R.id.tv_vendas_itens_valor_item);

		etEdicaoQuantidade = (EditText) findViewById(R.id.et_vendas_itens_qtd);
		etEdicaoItemPreco = (EditText) findViewById(R.id.et_vendas_itens_preco);
		etEdicaoDesconto = (EditText) findViewById(R.id.et_vendas_itens_desconto);
		etEdicaoCodigo = (EditText) findViewById(R.id.et_vendas_itens_codigo);

		// Initial edit state before any item is tapped: quantity "0" and an empty total.
		etEdicaoQuantidade.setText("0");
		tvEdicaoTotal.setText("");


		// Esconde a tabela de preço conforme a configuracao e a empresa
		if (!Global.getGlobal().getConfiguracao().getTABELA().equals("s")) {
			esconderComboTabela();
		}



		// Each of these checks hides the combo on its own; a hidden combo still gets a selection
		// from setarCombos and still sets TABELA through its listener.
		if (Empresa.isMONGOIOS() || Empresa.isCENTAURO_VC()) {
			esconderComboTabela();
		}

		if (Empresa.isUNIDOS_SABAO()) {
			esconderComboTabela();
		}


		// Exibe o Label e EditText do Comprador
		if (Empresa.isMONGOIOS() || Empresa.isCENTAURO_VC()) {
			tvComprador.setVisibility(View.VISIBLE);
			etComprador.setVisibility(View.VISIBLE);
		} else {
			tvComprador.setVisibility(View.GONE);
			etComprador.setVisibility(View.GONE);
		}

		// Exibe o Label e EditText do % Faturamento
		if (Empresa.isUNIDOS_SABAO() || Empresa.isUNIDOS_VELA()) {
			tvPercFat.setVisibility(View.VISIBLE);
			etPercFat.setVisibility(View.VISIBLE);
		} else {
			tvPercFat.setVisibility(View.GONE);
			etPercFat.setVisibility(View.GONE);
		}
		// Habilita o EditText do preço apenas para algumas empresas
		if (Empresa.isUNIDOS_SABAO()) {
			// The price can be typed only under these two company flags; elsewhere the field is
			// disabled, but atualizarValores still reads its text back into the item.
			etEdicaoItemPreco.setEnabled(true);
		} else if (Empresa.isMATHEUZAO()) {
			etEdicaoItemPreco.setEnabled(true);
		} else {
			etEdicaoItemPreco.setEnabled(false);
		}

		// Altera o Label do Desconto M.E. conforme empresa

		if (Empresa.isUNIDOS_SABAO()) {
			tvDescontoMELabel.setText("Desconto ME:");
		} else {
			tvDescontoMELabel.setText("Bonificação:");
		}

		// Esconde a legenda de itens, o Desconto M.E. e a troca
		llLegenda.setVisibility(View.GONE);

		// Label and value stay hidden whatever label text was chosen above; carregarVendaNaTela
		// fills the value only under one company flag.
		tvDescontoMELabel.setVisibility(View.GONE);
		tvDescontoME.setVisibility(View.GONE);

		tvTrocaLabel.setVisibility(View.GONE);
		tvTroca.setVisibility(View.GONE);
	}

	/**
	 * Verifica e seta a subpagina de itens para exibicao
	 */
	private void setarTabItens() {
		String tab = new String();
		tab = this.getIntent().getStringExtra("SetarTAB");

		// Any value of the "SetarTAB" extra, even an empty string, opens the Itens tab; only a
		// missing extra leaves the first tab showing.
		if (tab != null) {
			tabhost.setCurrentTabByTag("Itens");
		}
	}

	/**
	 * Preenche todas as informacoes na tela.
	 */
	private void carregarVendaNaTela() {
		// 0 means no item row is selected after a redraw, since row positions start at 1.
		idItem = 0;

		// One Date is shared, so a new sale gets the same order and registration time.
		final Date date = new Date();

		if (venda.getDATA_PEDIDO() == null) {
			venda.setDATA_PEDIDO(date);
		}

		if (venda.getDATA_CADASTRO() == null) {
			venda.setDATA_CADASTRO(date);
		}

		// A sale with no client code takes the code of the client object attached to it.
		if (venda.getCOD_CLI() == null) {
			venda.setCOD_CLI(venda.getCliente().getCOD_CLI());
		}

		// "A ENTREGAR" is the editable status that every edit, save and signature handler checks
		// for.
		if (venda.getSTATUS() == null) {
			venda.setSTATUS("A ENTREGAR");
		}

		etNome.setText(venda.getCliente().getNOME_CLI());
		etData.setText(Utilidades.converterDateEmStringSemHora(venda.getDATA_PEDIDO()));
		tvStatus.setText(venda.getSTATUS());
		etOBS.setText(venda.getOBS());
		etComprador.setText(venda.getCOMPRADOR());

		// A missing percentage shows as 100, the counterpart of the save handler storing null for
		// a blank field.
		if (venda.getPERC_FAT() == null) {
			etPercFat.setText("100");
		} else {
			etPercFat.setText(venda.getPERC_FAT().toString());
		}

		// The signature is kept as a file path and decoded from disk on every redraw.
		if (venda.getAssinatura() != null) {
			ivAssinatura.setImageBitmap(BitmapFactory.decodeFile(venda.getAssinatura()));
		}

		venda.carregarItens();

		// The item count appears on both tabs; currency values follow the device's default locale.
		nrItensItens.setText(NumberFormat.getNumberInstance().format(venda.getTotalItens()));
		nrItensVendas.setText(NumberFormat.getNumberInstance().format(venda.getTotalItens()));
		tvVlTotalVenda.setText(NumberFormat.getCurrencyInstance().format(venda.getTotalVenda()));
		tvVlTotalItens.setText(NumberFormat.getCurrencyInstance().format(venda.getTotalProdutos()));
		tvVlProdutosVenda.setText(NumberFormat.getCurrencyInstance().format(venda.getTotalSemDesconto()));
		tvDesconto.setText(NumberFormat.getCurrencyInstance().format(venda.getTotalDesconto()));

		// Filled only under one company flag, and these views stay hidden from instanciarObjetos.
		if (Empresa.isUNIDOS_VELA()) {
			tvDescontoME.setText(NumberFormat.getCurrencyInstance().format(venda.getDESCONTO_ME()));
		}

		// Rebuilds both payment adapters now that the sale's client code is known, then selects
		// the sale's stored values and table.
		setarCombos();

		venda.carregarItens();

		// The adapter wraps the sale's own item list, so edits to an item object show in the list.
		lvAdapter = new ItemListAdapterVendaItens(getApplicationContext(), venda.getITENS());
		lvItens.setAdapter(lvAdapter);

		lvItens.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
				// Items can be edited only while the sale is still "A ENTREGAR"; otherwise the tap
				// is ignored.
				if (venda.getSTATUS().equals("A ENTREGAR")) {
					viEdicao = new VendaItens();

					TextView tvIdItem = (TextView) view.findViewById(R.id.tv_vendas_itens_list_id);

					String CODITEM = tvIdItem.getText().toString();

					// The row's id text is a 1-based position: a row showing "3" gives idItem 3
					// and loads getITENS().get(2).
					idItem = Integer.parseInt(tvIdItem.getText().toString());
					venda.carregarItens();
					viEdicao = venda.getITENS().get(idItem - 1);

					// Reassigns the field fmt; the "#.#" format below is a local that shadows it
					// only inside this method.
					fmt = new DecimalFormat("#0.00");
					etEdicaoItemPreco.setText(fmt.format(viEdicao.getPRECO()));

					venda.carregarItens();
					viEdicao = venda.getITENS().get(idItem - 1);

					DecimalFormat fmt = new DecimalFormat("#.#");
					// "#.#" drops trailing zeros and keeps one decimal with half-even rounding:
					// 2.0 shows as "2" and 2.25 as "2.2", using the locale's separator, which
					// atualizarValores turns back into a dot.
					etEdicaoQuantidade.setText(fmt.format(viEdicao.getQTD()));
					tvEdicaoDescricao.setText(viEdicao.getDesc_produto());
					etEdicaoCodigo.setText(viEdicao.getCOD_PROD());

					venda.carregarItens();
					viEdicao = venda.getITENS().get(idItem - 1);

					tvEdicaoTotal.setText(NumberFormat.getCurrencyInstance().format(viEdicao.getTotal()));

					// Writes the fields just filled back into viEdicao and refreshes the item
					// total.
					atualizarValores();
				}
			}
		});
	}

	/**
	 * Configura o combobox de forma de pagamento.
	 */
	private void configurarComboFormaDePagamento() {
		// With no sale yet the list is fetched with an empty client code; otherwise it is filtered
		// by the sale's client.
		DBFormaPagamento banco = new DBFormaPagamento();
		List<FormaPagamento> listaFormaPagamento;

		if (venda == null)
			listaFormaPagamento = DBFormaPagamento.getFormasPagamento("", "");
		else
			listaFormaPagamento = DBFormaPagamento.getFormasPagamento("", venda.getCOD_CLI());

		// Configuracao de combo para forma de pagamento
		adFormaPagamento = new ItemListAdapterFormaPagamento(getApplicationContext(), listaFormaPagamento);
		spFormaPagamento.setAdapter(adFormaPagamento);

		spFormaPagamento.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView texto;

				// The selected row's layout must contain tv_grupo_clientes_codigo; its text
				// becomes the sale's COD_FORM.
				texto = (TextView) view.findViewById(R.id.tv_grupo_clientes_codigo);

				venda.setCOD_FORM(texto.getText().toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Configura o combobox de tipo de pagamento.
	 */
	private void configurarComboTipoPagamento() {
		DBTipoPagamento banco = new DBTipoPagamento();
		List<TipoPagamento> listaTipoPagamento;

		// Same pattern as the payment-form combo: empty client code when there is no sale yet.
		if (venda == null)
			listaTipoPagamento = DBTipoPagamento.getTiposPagamento("");
		else
			listaTipoPagamento = DBTipoPagamento.getTiposPagamento(venda.getCOD_CLI());

		// Configuracao de combo para tipo de pagamento
		adTipoPagamento = new ItemListAdapterTipoPagamento(getApplicationContext(), listaTipoPagamento);
		spTipoPagamento.setAdapter(adTipoPagamento);

		spTipoPagamento.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView texto;

				// The code text shown in the selected row becomes the sale's TIPO_FAT.
				texto = (TextView) view.findViewById(R.id.tv_grupo_clientes_codigo);

				venda.setTIPO_FAT(texto.getText().toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});
	}

	/**
	 * Configura o combo de tabela de preço.
	 */
	private void configurarComboTabelaDePreco() {

		String[] arrayTmp;
		// Entries come from the tabela_preco resource array, in the order that the
		// position-to-table mapping below relies on.
		arrayTmp = this.getResources().getStringArray(R.array.tabela_preco);

		ArrayList<String> tabelas = Utilidades.arrayToList(arrayTmp);

		// Configuracao de combo para tabela de preço
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, tabelas);
		spTabelaPreco.setAdapter(arrayAdapter);

		spTabelaPreco.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 to 4 maps to table 1 to 5; any later position leaves TABELA
				// unchanged. setarCombos does the inverse by selecting TABELA - 1.
				if (position == 0) {
					venda.setTABELA(1);
				} else if (position == 1) {
					venda.setTABELA(2);
				} else if (position == 2) {
					venda.setTABELA(3);
				} else if (position == 3) {
					venda.setTABELA(4);
				} else if (position == 4) {
					venda.setTABELA(5);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Configura as Tabs
	 */
	@SuppressWarnings("deprecation")
	private void configurarTabs() {

		// The tags "Venda" and "Itens" are what setarTabItens uses to switch tabs; the content ids
		// point at the two layouts in pagina_vendas.
		View tabView = createTabView(tabhost.getContext(), "Venda");
		TabHost.TabSpec specVenda = tabhost.newTabSpec("Venda").setIndicator(tabView);

		specVenda.setContent(R.id.rl_vendas_venda);

		tabhost.addTab(specVenda);

		View tabViewItens = createTabView(tabhost.getContext(), "Itens");
		TabHost.TabSpec specItens = tabhost.newTabSpec("Itens").setIndicator(tabViewItens);

		specItens.setContent(R.id.rl_vendas_itens);

		tabhost.addTab(specItens);
	}

	/**
	 * Eventos dos botoes da tela.
	 */
	private void eventoBotoes() {
		btAssinatura.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The signature screen opens only while the sale is editable, with request code 6.
				if (venda.getSTATUS().equals("A ENTREGAR")) {
					Intent app = new Intent(PaginaVendas.this, Assinatura.class);
					PaginaVendas.REQUEST_CODE = 6;
					startActivityForResult(app, PaginaVendas.REQUEST_CODE);
				} else {
					Utilidades.exibeAlerta(getApplicationContext(), "A venda já foi liberada!");
				}

			}
		});

		// LIBERAR VENDA
		btLiberarVenda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Releasing starts with the down-payment prompt; the confirmation and status
				// change follow from liberarVenda.
				perguntarValorEntrada();
			}
		});

		btSalvar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving copies notes, buyer, billing percentage and the starting GPS position
				// into the sale before gravar, and only while it is still "A ENTREGAR".
				if (venda.getSTATUS().equals("A ENTREGAR")) {
					venda.setOBS(etOBS.getText().toString());
					venda.setCOMPRADOR(etComprador.getText().toString());
					// An empty field stores no percentage, which the sale counts as 100.
					venda.setPERC_FAT(etPercFat.getText().toString().isEmpty() ? null : Integer.parseInt(etPercFat.getText().toString()));
					venda.setLatitudeIni(gpsTracker.getLatitude());
					venda.setLongitudeIni(gpsTracker.getLongitude());
					venda.gravar();

					Utilidades.exibeAlerta(getApplicationContext(), "Venda Salva");
				} else {
					Utilidades.exibeAlerta(getApplicationContext(), "A venda já foi liberada!");

				}
			}
		});
	}

	/**
	 * Adiciona mascaras para os views da tela.
	 */
	private void inserirMascara() {
		// The masks are attached before "0" is set, so that initial discount text already passes
		// through the percentage mask.
		PrecoMask = Mascara.monetaria(etEdicaoItemPreco);
		etEdicaoItemPreco.addTextChangedListener(PrecoMask);

		PrecoDescMask = Mascara.porcentagem(etEdicaoDesconto);
		etEdicaoDesconto.addTextChangedListener(PrecoDescMask);

		etEdicaoDesconto.setText("0");

		// viEdicao is still null at this point, so this call writes nothing.
		atualizarValores();
	}

	/**
	 * Utilizado para poder editar campos da tela.
	 */
	private void eventoEditText() {
		// The code field opens the numeric keypad labelled "Código" with request code 5.
		etEdicaoCodigo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("LABEL", "Código");
				Intent app = new Intent(PaginaVendas.this, PaginaTecladoNumerico.class);
				app.putExtras(bundle);
				PaginaVendas.REQUEST_CODE = 5;
				startActivityForResult(app, PaginaVendas.REQUEST_CODE);
			}
		});


		etNome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});


	}

	/**
	 * Atualiza todos os valores na tela.
	 */
	private void atualizarValores() {
		// Runs only on the item chosen in the list; it reads the edit fields and stores quantity
		// and price back into that item, then shows its new total.
		etEdicaoQuantidade.refreshDrawableState();

		if (viEdicao != null) {
			DBProduto banco = new DBProduto();
			Produto produto = DBProduto.getProdutoPorCodigo(viEdicao.getCOD_PROD());

			String desconto = etEdicaoDesconto.getText().toString();
			// A blank discount counts as "0" for the limit check below.
			if (desconto.equals("")) {
				desconto = "0";
			}
			// The field holds a percentage such as "2,50%"; above the item's maximum it is warned of.
			if (Mascara.removerMascaraMonetaria(desconto) > viEdicao.getDesc_max()) {
				Utilidades.exibeAlertaObrigatorio(this, "Certifique-se que o desconto é válido!");
			}

			if (!etEdicaoQuantidade.getText().toString().equals("")) {
				// The comma is turned into a dot before parsing: "2,5" becomes 2.5. A blank field
				// is reset to "0" without changing QTD.
				viEdicao.setQTD(Double.parseDouble(etEdicaoQuantidade.getText().toString().replace(',', '.')));
			} else {
				etEdicaoQuantidade.setText("0");
			}

			if (!etEdicaoItemPreco.getText().toString().equals("")) {
				// Price text goes through the currency mask parser; a blank field is reset to "0"
				// and PRECO keeps its old value.
				viEdicao.setPRECO(Mascara.removerMascaraMonetaria(etEdicaoItemPreco.getText().toString()));
			} else {
				etEdicaoItemPreco.setText("0");
			}

			tvEdicaoTotal.setText(NumberFormat.getCurrencyInstance().format(viEdicao.getTotal()));
		}
	}

	/**
	 * Limpa os campos de edicao.
	 */
	private void limparEdicao() {
		// Resets the edit texts and clears viEdicao, so atualizarValores stops writing into any
		// item.
		etEdicaoDesconto.setText("0");
		etEdicaoItemPreco.setText("0,00");
		etEdicaoQuantidade.setText("0");
		etEdicaoCodigo.setText("0");
		tvEdicaoTotal.setText("0,00");
		tvEdicaoDescricao.setText("SELECIONE UM ITEM");
		viEdicao = null;
	}

	/**
	 * Recebe o código do cliente, pesquisa no banco e o associa à venda.
	 * 
	 * @param cliente
	 *            - código do cliente.
	 */
	private void setarCliente(String cliente) {

		DBCliente banco = new DBCliente();

		// Looks up the client by code and attaches both the code and the full record to the sale.
		this.cliente = DBCliente.getCliente(cliente);

		venda.setCOD_CLI(this.cliente.getCOD_CLI());

		venda.setCliente(this.cliente);

		// Define o tipo de faturamento do cliente, exceto para algumas empresas
		if (!Empresa.isTRAPIA()) {
			// The client's billing type is copied onto the sale except under one company flag,
			// which keeps the sale's current value.
			venda.setTIPO_FAT(this.cliente.getTIPO_FAT());
		}

		// Para algumas Empresas, a tabela de acordo com o perfil do cliente
		if (Empresa.isMONGOIOS() || Empresa.isCENTAURO_VC()) {

			// CNPJ usa a tabela 1 e CPF a tabela 2; os usuarios listados usam a tabela 3
			if (!Global.getGlobal().getUsuario().getAPELIDO().equals("BRMANIA1") && !Global.getGlobal().getUsuario().getAPELIDO().equals("BRMANIA2")
					&& !Global.getGlobal().getUsuario().getAPELIDO().equals("ZERO") && !Global.getGlobal().getUsuario().getAPELIDO().equals("BRMONGOIOS")) {
				// An unformatted CNPJ has 14 digits and a CPF has 11. Any value not exactly 14
				// characters long, including a formatted CNPJ, falls into table 2, as does a missing one.
				if (venda.getCliente().getCGC_CPF_CL() != null && venda.getCliente().getCGC_CPF_CL().length() == 14) {
					venda.setTABELA(1);
				} else {
					venda.setTABELA(2);
				}
			} else {
				venda.setTABELA(3);
			}

		} else if (Empresa.isEDIMOTOS()) {
			// Two other company flags always use table 1; under every other flag TABELA keeps its
			// current value.
			venda.setTABELA(1);
		} else if (Empresa.isUNIDOS_SABAO()) {
			venda.setTABELA(1);
		}



		// An inactive record (SITUACAO "2") is reported before an inactive state registration
		// (SIT_FISCAL "I"), so only the first warning shows; the sale still goes on in both cases.
		tvLimite.setVisibility(View.VISIBLE);
		if (venda.getCliente().getSITUACAO().equals("2")) {
			Utilidades.exibeAlertaObrigatorio(this, "Este cliente esta com cadastro inativo! Favor entrar em contato com a empresa!");
		} else if (venda.getCliente().getSIT_FISCAL().equals("I")) {
			Utilidades.exibeAlertaObrigatorio(this, "Este cliente esta a Inscrição Estadual inativa! Favor entrar em contato com a empresa!");
		}

		Log.i("TABELA DE PRECO", "" + venda.getTABELA());

		// Runs after TABELA and TIPO_FAT have been settled for the new client.
		venda.recalcularVenda();

		// Seta o tipo e a forma de pagamento padrão do cliente
		Log.i("TIPO/FORM", "" + this.cliente.getTIPO_FAT() + "--" + this.cliente.getCOD_FORM());

		// An entry whose code equals the client's is selected; when the client has no code, every
		// pass selects the same default, and when a code matches nothing the selection stays as it
		// was.
		for (int i = 0; i < adFormaPagamento.getCount(); i++) {
			if (adFormaPagamento.getItem(i).getCOD_FORM().equals(this.cliente.getCOD_FORM())) {

				spFormaPagamento.setSelection(i);

			} else if (this.cliente.getCOD_FORM() == null) {

				if (Empresa.isTRAPIA()) {
					spFormaPagamento.setSelection(adFormaPagamento.getIndexFormaPagamento("002"));
				} else {
					spFormaPagamento.setSelection(0);
				}
			}
		}

		// Same matching for the billing type; with no type on the client the default is the "NOT"
		// entry under one company flag and the first entry elsewhere.
		for (int i = 0; i < adTipoPagamento.getCount(); i++) {
			Log.i("TIPO FAT", adTipoPagamento.getItem(i).getTIPO_FAT());

			if (adTipoPagamento.getItem(i).getTIPO_FAT().equals(this.cliente.getTIPO_FAT())) {

				spTipoPagamento.setSelection(i);

			} else if (this.cliente.getTIPO_FAT() == null) {

				if (Empresa.isTRAPIA()) {
					spTipoPagamento.setSelection(adTipoPagamento.getItemIdByTipoFat("NOT"));
				} else {
					spTipoPagamento.setSelection(0);
				}
			}
		}

	}

	/**
	 * Rebuilds both payment adapters, selects the sale's stored form and type, then settles the
	 * table and moves the table combo to match it.
	 */
	private void setarCombos() {
		configurarComboTipoPagamento();
		configurarComboFormaDePagamento();

		// Same matching as setarCliente but driven by the sale's saved values, so a reopened sale
		// keeps its choices.
		for (int i = 0; i < adFormaPagamento.getCount(); i++) {
			if (adFormaPagamento.getItem(i).getCOD_FORM().equals(venda.getCOD_FORM())) {

				spFormaPagamento.setSelection(i);

			} else if (venda.getCOD_FORM() == null) {

				if (Empresa.isTRAPIA()) {
					spFormaPagamento.setSelection(adFormaPagamento.getIndexFormaPagamento("002"));
				} else {
					spFormaPagamento.setSelection(0);
				}
			}
		}

		for (int i = 0; i < adTipoPagamento.getCount(); i++) {
			if (adTipoPagamento.getItem(i).getTIPO_FAT().equals(venda.getTIPO_FAT())) {

				spTipoPagamento.setSelection(i);

			} else if (venda.getTIPO_FAT() == null) {

				if (Empresa.isTRAPIA()) {
					spTipoPagamento.setSelection(adTipoPagamento.getItemIdByTipoFat("NOT"));
				} else {
					spTipoPagamento.setSelection(0);
				}
			}
		}

		// Ajusta a tabela, de acordo com a Empresa
		if (venda != null) {

			if (Empresa.isMONGOIOS() || Empresa.isCENTAURO_VC()) {

				// Ajusta a tabela do cliente, de acordo com o seu tipo cadastrado
				if (venda.getCliente().getCGC_CPF_CL() != null) {
					if (!Global.getGlobal().getUsuario().getAPELIDO().equals("BRMANIA1") && !Global.getGlobal().getUsuario().getAPELIDO().equals("BRMANIA2")
							&& !Global.getGlobal().getUsuario().getAPELIDO().equals("ZERO") && !Global.getGlobal().getUsuario().getAPELIDO().equals("BRMONGOIOS")) {
						// A 14-character CNPJ/CPF gives table 1 and any other length table 2; the
						// listed nicknames always get table 3.
						if (venda.getCliente().getCGC_CPF_CL().length() == 14) {
							venda.setTABELA(1);
						} else {
							venda.setTABELA(2);
						}
					} else {
						venda.setTABELA(3);
					}
				}
			}
			else if (Empresa.isUNIDOS_SABAO()) {
				// Define sempre a tabela 1
				venda.setTABELA(1);
			}

			// Table numbers start at 1 and combo positions at 0: TABELA 3 selects position 2, and
			// the combo's listener then writes 3 back.
			spTabelaPreco.setSelection(venda.getTABELA() - 1);

		} else {
			spTabelaPreco.setSelection(0);
		}

	}

	/**
	 * Esconde a tabela no app
	 */
	private void esconderComboTabela() {
		// Hides both the combo and its label together.
		spTabelaPreco.setVisibility(View.GONE);
		tvLabelTabelaPreco.setVisibility(View.GONE);
	}

	/**
	 * Recebe um produto e retorna o preço conforme a tabela selecionada pelo usuário
	 */
	public Double pegarPreco(Produto produto) {
		// Applies the sale's surcharge to the chosen table price: table 2 with PREC_V_02 = 10.00
		// and ACRE_TABELA = 5 gives 10.00 × 1.05 = 10.50.
		Double preco;
		Venda venda = Global.getGlobal().venda;

		if (venda != null) {
			int tabela = Global.getGlobal().venda.getTABELA();

			switch (tabela) {
			case 2:
				preco = produto.getPREC_V_02() * ((venda.getACRE_TABELA() / 100.0) + 1);
				break;
			case 3:
				preco = produto.getPREC_V_03() * ((venda.getACRE_TABELA() / 100.0) + 1);
				break;
			case 4:
				preco = produto.getPREC_V_04() * ((venda.getACRE_TABELA() / 100.0) + 1);
				break;
			case 5:
				preco = produto.getPREC_V_05() * ((venda.getACRE_TABELA() / 100.0) + 1);
				break;
			// A table outside 2 to 5 falls back to price 1 with the surcharge; with no shared sale
			// at all, price 1 is returned without any surcharge.
			default:
				preco = produto.getPREC_V_01() * ((venda.getACRE_TABELA() / 100.0) + 1);
			}
		} else {
			preco = produto.getPREC_V_01();
		}
		return preco;
	}

	/*
	 * Le a orientacao da imagem nos dados do EXIF e registra o angulo no log
	 */
	private void rotacionarImagem(String filePath) {

		// Reads the EXIF orientation; 90, 180 and 270 all give an angle of -90 and anything else
		// 0, and the result is only logged.
		try {
			File file = new File(filePath);
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			Log.i("Orientação", orientation + "");

			int angle = 0;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180
					|| orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = -90;
			}

			Log.d("Fragment", "EXIF info for file " + filePath + ": " + angle);
		} catch (IOException e) {
			// A file that cannot be read is logged and nothing else happens.
			Log.d("Fragment", "Could not get EXIF info for file " + filePath + ": " + e);
		}
	}

	/**
	 * Verifica se a venda foi liberada e retira o foco dos campos, tirando a opção de edição dos dados
	 *
	 */
	public void verificarVendaLiberada() {
		// Any status other than "A ENTREGAR" locks the fields.
		if (!venda.getSTATUS().equals("A ENTREGAR")) {
			retirarFocus();
		}
	}

	/**
	 * Makes the edit fields and spinners non-clickable and disables the fields; nothing in this
	 * class re-enables them apart from instanciarObjetos enabling the price field, which runs only
	 * in onCreate.
	 */
	private void retirarFocus() {

		etNome.setClickable(false);
		etOBS.setClickable(false);

		etEdicaoCodigo.setClickable(false);

		spFormaPagamento.setClickable(false);
		spTipoPagamento.setClickable(false);

		etEdicaoItemPreco.setClickable(false);
		etEdicaoDesconto.setClickable(false);
		etEdicaoQuantidade.setClickable(false);

		etNome.setEnabled(false);
		etEdicaoItemPreco.setEnabled(false);
		etEdicaoDesconto.setEnabled(false);
		etEdicaoQuantidade.setEnabled(false);
		etOBS.setEnabled(false);
		etEdicaoCodigo.setEnabled(false);

	}

	@Override
	public void onBackPressed() {
		// Closes the screen without calling gravar; edits not saved with the save button remain
		// only in the shared Global sale object.
		finish();
	}

	/**
	 * Down payment taken by the prompt; 0.0 when "Sem Entrada" is chosen and null again after a
	 * release.
	 */
	private Double entrada;

	public void perguntarValorEntrada() {
		Utilidades.exibeAlertaInputNumero(this, "Entrada (R$):", new SGIRunnable<String>() {
			@Override
			public void run(String data) {
				// Commas become dots, so "50,5" parses as 50.5, while "1.234,56" becomes
				// "1.234.56", throws NumberFormatException and reopens the prompt.
				data = data.replaceAll(",", ".");
				try {
					if (data.isEmpty()) {
						perguntarValorEntrada();
						return;
					}
					entrada = Double.valueOf(data);
					// An amount above the sale total shows an alert and asks again: with a total
					// of 100.00, "150" reopens the prompt.
					if (entrada > Global.getGlobal().venda.getTotalVenda()) {
						Utilidades.exibeAlerta(PaginaVendas.this, "O valor da entrada não pode ser maior que o da venda.");
						perguntarValorEntrada();
					} else {
						liberarVenda();
					}
				} catch (NumberFormatException e) {
					Utilidades.exibeAlerta(PaginaVendas.this, "Valor inválido!");
					perguntarValorEntrada();
				}
			}
		}, new SGIRunnable<String>() {
			@Override
			public void run(String data) {
				// Choosing "Sem Entrada" records a zero payment and goes straight to the
				// confirmation.
				entrada = 0.0;
				liberarVenda();
			}
		}, "Confirmar", "Sem Entrada");
	}

	public void liberarVenda() {
		// The Runnable runs only if the user confirms; the dialog does not block, so the two calls
		// after it run at once, before any answer.
		Utilidades.exibeAlertaConfirmacao(this, "Você tem certeza que deseja liberar esta venda?", new Runnable() {
			@Override
			public void run() {
				// Bonificação conforme a empresa e a natureza jurídica do cliente
				if (Empresa.isUNIDOS_VELA()) {

					// The bonus applies only when the company code is 1 and the client's legal
					// nature is "002" or "008".
					if (Global.getGlobal().getEmpresa().getCOD_EMP() == 1 && (venda.getCliente().getCOD_NATJ().equals("002") || venda.getCliente().getCOD_NATJ().equals("008"))) {

						if (Global.getGlobal().getEmpresa().getCOD_EMP() == 1) {
							// DESCONTO_ME is the products total times this factor rounded to two
							// decimals: 1000.00 × 0.11827957 = 118.27957, stored as 118.28.
							Double valor = Utilidades.arredondar(venda.getTotalProdutos() * 0.11827957, 2);
							venda.setDESCONTO_ME(valor);
						} else if (Global.getGlobal().getEmpresa().getCOD_EMP() == 2) {
							Double valor = Utilidades.arredondar(venda.getTotalProdutos() * 0.11827957, 2);
							venda.setDESCONTO_ME(valor);
						}

					}

				}

				// "LIBERADO" makes every edit, save and signature handler refuse further changes
				// and lets verificarVendaLiberada lock the fields.
				venda.setSTATUS("LIBERADO");

				// A fresh tracker supplies the ending GPS position, separate from the starting one
				// recorded at save.
				GPSTracker gps = new GPSTracker(getApplicationContext());

				venda.setLatitudeFim(gps.getLatitude());
				venda.setLongitudeFim(gps.getLongitude());

				// The sale is stored, redrawn and the screen closed; entrada is cleared so a later
				// release starts from no value.
				venda.gravar();

				carregarVendaNaTela();
				Utilidades.exibeAlerta(PaginaVendas.this, "Venda Liberada");
				entrada = null;

				finish();
			}
		}, null);
		exibeAlertaLiberarVenda();

		carregarVendaNaTela();
	}

	public void exibeAlertaSetarCliente() {

		if (venda != null && venda.getCOD_CLI() != null && !venda.getCOD_CLI().isEmpty() && venda.getALERTA_SETAR_COD_CLI() != null) {
			if (venda.getALERTA_SETAR_COD_CLI().equals(venda.getCOD_CLI())) {
			}
		}

	}

	public void exibeAlertaLiberarVenda() {

		if (venda != null && venda.getCOD_CLI() != null && !venda.getCOD_CLI().isEmpty() && venda.getALERTA_LIBERACAO() != null) {
			if (venda.getALERTA_LIBERACAO().equals(venda.getCOD_CLI())) {
			}
		}

	}
}
