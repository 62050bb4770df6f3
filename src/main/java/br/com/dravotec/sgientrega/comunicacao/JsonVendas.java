/*
 * Downloads a trip's sales from the remote server in the background and stores them, with their
 * items, in the local database. Building an instance starts it at once. A cancellable progress
 * dialog is shown unless the silent flag is set, and a dialog button sets the cancel flag that the
 * download loop reads. Each sale is upserted inside one transaction. On failure the user is
 * offered a retry, which builds a fresh instance with the same arguments.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.bd.DBVendaItens;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;

public class JsonVendas extends AsyncTask<String, Integer, Boolean> {

	private String codViagem;
	private String codEntregador;
	private Context context;
	private boolean isCancel = false;
	private ProgressDialog mProgressDialog;
	private boolean sincronizacaoTotal;
	private SGIRunnable<String> runnable;
	private boolean silencioso;
	private DBVendaItens dbItem = new DBVendaItens();
	private DBVenda db = new DBVenda();

	/**
	 * Starts the task from the constructor, so callers only construct it; a retry therefore needs
	 * a new object rather than re-executing this one.
	 */
	public JsonVendas(Context context, String codViagem,
			String codEntregador, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
		this.codViagem = codViagem;
		this.codEntregador = codEntregador;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.context = context;
		this.runnable = runnable;
		this.execute();
	}

	/**
	 * Confirming the prompt constructs a new task with the same trip, courier, flags and callback,
	 * and that task starts by itself.
	 */
	public void mensagem() {
		Runnable repetir = new Runnable() {

			@Override
			public void run() {
				new JsonVendas(context, codViagem, codEntregador, silencioso, sincronizacaoTotal, runnable);
			}
		};

		Utilidades.exibeAlertaConfirmacao(context,
				"Falha ao sincronizar Entregas.", repetir, null, "Tentar Novamente",
				"Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// In silent mode no dialog is created, so mProgressDialog stays null and every later use
		// of it is guarded by the same flag.
		if (silencioso)
			return;

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Buscando Entregas");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);

		mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only raises the flag: the loop stops before the next sale, and
						// onPostExecute then skips both the callback and the error prompt.
						isCancel = true;

					}
				});
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... strings) {
		DSRESTConnection con = Global.getGlobal().getConnection(context);
		DSProxy.TServerMethods1 methods1 = new DSProxy.TServerMethods1(con);

		// All writes of the run share one transaction, which the finally block always ends.
		BancoDeDados.beginTransaction();

		try {
			TJSONArray json = methods1.GetJSONListaVendasMotorista(codViagem);

			if (!silencioso)
				mProgressDialog.setMax((int) json.size());

			// An empty list counts as success; the finally block still closes the session.
			if (json.size() == 0) {
				return true;
			}
			// On cancel the loop just ends and the transaction is still marked successful, so the
			// sales already processed are kept.
			for (int i = 0; i < json.size() && !isCancel; i++) {

				publishProgress(i);

				final TJSONObject jsonObject = json.getAsJsonObject(i);

				Venda motoristaVisitaSincroniza = new Venda(jsonObject);

				// Reuses the ID of a local sale with the same code, so syncing it again updates
				// that row instead of adding a second one.
				ArrayList<Venda> entregaBackup = DBVenda.getVenda(0, motoristaVisitaSincroniza.getCODIGO());
				if (entregaBackup.size() > 0) {
					motoristaVisitaSincroniza.setID(entregaBackup.get(0).getID());
				}

				if (motoristaVisitaSincroniza.gravar()) {
					// Clears the stored items before reinserting the server's list. For example, a
					// sale with three local items and two on the server ends with two.
					DBVendaItens.apagarVendaItem(null, motoristaVisitaSincroniza.getID());
					TJSONArray itemJSON = jsonObject.getJSONArray("ITENS");
					if (itemJSON != null) {
						for (int m = 0; m < itemJSON.size(); m++) {
							TJSONObject jsonObjectItens = itemJSON.getAsJsonObject(m);
							VendaItens vendaitem = new VendaItens(jsonObjectItens, motoristaVisitaSincroniza.getID());
							motoristaVisitaSincroniza.getITENS().add(vendaitem);
							DBVendaItens.gravarVendaItens(vendaitem);
						}
					}
					Log.i("Venda OK", "" + jsonObject.getInt("COD_PED"));
					motoristaVisitaSincroniza.gravar(true);
					
				} else {
					Log.i("Erro venda", "" + jsonObject.getInt("COD_PED"));
					
				}

			}

			BancoDeDados.setTransactionSuccessful();
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (con != null)
				con.CloseSession();
			BancoDeDados.endTransaction();
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		if (silencioso)
			return;

		mProgressDialog.setProgress(values[0]);

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!silencioso)
			mProgressDialog.dismiss();
		if (isCancel || !result) {
			if (!isCancel && !result && !silencioso) {
				mensagem();
			}
			return;
		}

		// A supplied callback replaces the default success alert and the menu page refresh.
		if (runnable != null) {
			runnable.run();
		}else{
			// atualiza pagina principal
			Utilidades.exibeAlertaObrigatorio(context,
					"Sincronização realizada com sucesso!");
			if(context instanceof PaginaMenu){
				((PaginaMenu) context).nrCeckins();
				((PaginaMenu) context).apresentarCargas();
				
			}
		}
	}
}
