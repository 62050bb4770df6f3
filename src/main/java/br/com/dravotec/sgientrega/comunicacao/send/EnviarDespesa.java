/*
 * Uploads the stored expense records of one trip and driver to the server in an AsyncTask that
 * runs as soon as it is constructed. Unless silencioso is set, a progress dialog with a Cancelar
 * button tracks the loop. For each expense the loop uploads the receipt image, registers it with a
 * description, then sends the expense itself. A successful run either invokes the caller's
 * runnable or constructs JsonViagem with the same trip, driver and flags. A non-silent failure
 * offers a retry that creates a new instance of this task.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBDespesa;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.comunicacao.JsonViagem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;

import java.io.File;
import java.util.ArrayList;

public class EnviarDespesa extends AsyncTask<String, Integer, Boolean>{
	private ProgressDialog mProgressDialog;
	/**
	 * Volatile because the dialog button writes it on the UI thread while doInBackground reads it.
	 * A cancelled run skips both the next step and the retry prompt.
	 */
	private volatile boolean isCancel = false;
	private boolean enviarEBaixarDados = false;
	private String codViagem;
	private String codMotorista;
	private Context context;
	private boolean silencioso;
	private boolean sincronizacaoTotal;
	private SGIRunnable<String> runnable;

	/**
	 * The task executes from inside the constructor, so each new instance is a new upload attempt.
	 */
	public EnviarDespesa(Context context, String codViagem, String codMotorista, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
		this.context = context;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.codViagem = codViagem;
		this.codMotorista = codMotorista;
		this.runnable = runnable;
		this.execute();
	}

	/**
	 * Only reached when not silent. The retry action constructs a fresh EnviarDespesa, which
	 * reloads the expenses from the database.
	 */
	public void mensagem() {
		if (silencioso){
			return;
		}

		Runnable ok = new Runnable() {
			@Override
			public void run() {
				new EnviarDespesa(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}
		};

		Runnable cancelRun = new Runnable() {
			@Override
			public void run() {
			}
		};

		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Despesas.", ok, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso){
			return;
		}

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Despesas");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCancel = true;
			}
		});
		mProgressDialog.show();
	}

	protected Boolean doInBackground(String... params) {
		try{
			EnvioServidor envioServidor = new EnvioServidor();

			DBDespesa dbDespesas = new DBDespesa();

			// Expenses for this trip and driver, with "N" as the final filter argument.
			ArrayList<Despesa> despesas = dbDespesas.getDespesas(0,"",codViagem,codMotorista,"N");

			Log.d("DESPESA","count: "+despesas.size());

			if (!silencioso){
				mProgressDialog.setMax(despesas.size());
			}

			if (despesas!=null){
				int cont = 0;
				for (Despesa despesa : despesas){
					if (isCancel){
						break;
					}
					// Published before sending, so the value is the number of expenses already
					// finished: 0 for the first of 2, then 1.
					publishProgress(cont);
					// The image must be uploaded and registered before the expense is sent. The
					// first false result returns false and leaves later expenses unsent.
					if (despesa.getIMAGEM()!=null && !despesa.getIMAGEM().isEmpty()){
						if (!envioServidor.enviarArquivoImagem(context,despesa.getComprovanteFile())){
							return false;
						}
					}

					if (despesa.getIMAGEM()!=null && !despesa.getIMAGEM().isEmpty()) {
						File imagemGaleria = despesa.getComprovanteFile();
						String descricao = "Foto do comprovante de despesa. Gerado na viagem - "+despesa.getCOD_VIAGEM();

						if (!envioServidor.enviarArquivoBanco(context, imagemGaleria, "", imagemGaleria.getName(), descricao, null, despesa.getCOD_VIAGEM())) {
							return false;
						}
					}

					if (!envioServidor.enviarDespesaMotorista(context,despesa)){
						return false;
					}
					cont++;
				}
			}

		}catch (Exception e){
			// Exceptions become a plain failure result, so the user sees the retry prompt unless
			// silent.
			Log.d("DESPESA","ewrro: "+e.getMessage());
			return false;
		}

		Log.d("DESPESA","sucesso");

		return true;
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (silencioso){
			return;
		}

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!silencioso){
			mProgressDialog.dismiss();
		}
		if (!isCancel){
			if (result){
				// A silent partial sync with a callback ends with the callback. Every other
				// success continues to JsonViagem, passing false and true as its two extra flags.
				if (this.runnable != null && !sincronizacaoTotal && silencioso){
					this.runnable.run();
					return;
				}

				new JsonViagem(context, codViagem, codMotorista, silencioso, sincronizacaoTotal, false, true, runnable);
			}else if (!isCancel && !silencioso){
				mensagem();
			}
		}
	}
}
