package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.ScreenScale;

/**
 * Activity container dos formularios de cliente. Hospeda as telas {@link frm_CliNovo},
 * {@link frm_CliDados}, {@link frm_CliEnderecos} e {@link frm_CliContatos} em um layout
 * absoluto. A navegacao entre telas e feita via visibilidade; o botao voltar do dispositivo
 * respeita o estado interno de cada tela antes de encerrar a Activity.
 */
public class frm_CliForms extends FActivity {

    /** Layout raiz de 320x460 que contem todas as sub-telas como views filhas. */
    public static AbsoluteLayout rootLayout;

    /** Lista de clientes novos; exibida quando o fluxo inicia em "frm_Menu". */
    public static frm_CliNovo novoView;

    /** Tela de dados cadastrais do cliente; exibida quando o fluxo inicia em "frm_Pedido.Dados". */
    public static frm_CliDados dadosView;

    /** Tela de enderecos do cliente. */
    public static frm_CliEnderecos enderecosView;

    /** Tela de contatos do cliente. */
    public static frm_CliContatos contatosView;

    /** Contexto desta Activity. */
    public Context context;

    /**
     * Determina qual tela sera exibida ao abrir o container, extraido do extra "form_call" da
     * Intent: "frm_Menu" abre a tela {@link frm_CliNovo}; "frm_Pedido.Dados" abre a tela
     * {@link frm_CliDados}.
     */
    private String formCall = "";

    /**
     * {@inheritDoc}
     *
     * Respeita o fluxo de navegacao interno antes de encerrar a Activity: fecha o subpainel
     * visivel da tela de contatos, de enderecos ou de dados; na tela de dados aberta a partir
     * do menu, volta para a lista de clientes novos; nos demais casos encerra a Activity.
     */
    @Override
	public void onBackPressed() {
    	// The first visible screen, checked in the order contacts, addresses, data, handles the
    	// key. When none of them is visible, the Activity closes.
    	if (AppUtils.isVisible(contatosView)) {
    		if (contatosView.formLayout.getVisibility() == View.VISIBLE) {
    			contatosView.formLayout.setVisibility(View.INVISIBLE);
    			contatosView.mainLayout.setVisibility(View.VISIBLE);
    		} else {
    			contatosView.validateAndReturn();
    		}
    	} else if (AppUtils.isVisible(enderecosView)) {
    		if (enderecosView.detailLayout.getVisibility() == View.VISIBLE) {
    			enderecosView.detailLayout.setVisibility(View.INVISIBLE);
    			enderecosView.headerLayout.setVisibility(View.VISIBLE);
    		} else {
    			enderecosView.advance();
    		}
    	} else if (AppUtils.isVisible(dadosView)) {
    		if (dadosView.emailPanel.getVisibility() == View.VISIBLE) {
    			dadosView.emailPanel.setVisibility(View.INVISIBLE);
    			dadosView.formPanel.setVisibility(View.VISIBLE);
    		} else if (formCall.equals("frm_Menu")) {
    			dadosView.setVisibility(View.INVISIBLE);
    			novoView.setVisibility(View.VISIBLE);
    		} else {
    			finish();
    		}
    	} else {
    		finish();
    	}
    }

    /**
     * Re-aplica o conteudo na Activity apos mudanca de configuracao (ex: rotacao),
     * garantindo que o layout raiz {@link #rootLayout} seja re-exibido.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(rootLayout);
	}

    /**
     * {@inheritDoc}
     *
     * Encerra a Activity imediatamente se {@link AppDatabase#database} for nulo.
     * Caso contrario, inicializa o layout raiz de 320x460, identifica o ponto de entrada
     * pelo extra "form_call" e instancia a tela inicial do fluxo ({@link frm_CliNovo} ou
     * {@link frm_CliDados}).
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no open database, nothing is built and no content view is set. The return stops the
		// rest of onCreate from running after finish().
		if (AppDatabase.database == null) {
			finish();
			return;
		}

		// These screens are static and can outlive an earlier instance of this Activity. Clearing
		// them makes the checks below build fresh views owned by this Activity and its new root
		// layout.
		novoView = null;
		dadosView = null;
		enderecosView = null;
		contatosView = null;

		// Android requires requestWindowFeature before setContentView, which is called only at the
		// end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new AbsoluteLayout(this);
		rootLayout.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
		context = this;
		Bundle extras = getIntent().getExtras();
		// If "form_call" matches neither value, no screen is added and the root layout is shown
		// empty.
		if (extras.getString("form_call").equals("frm_Pedido.Dados")) {
			formCall = "frm_Pedido.Dados";
			if (dadosView == null) {
				dadosView = new frm_CliDados(this);
				rootLayout.addView(dadosView, ScreenScale.absoluteParams(320, 460, 0, 0));
			}
			dadosView.loadData();
		} else if (extras.getString("form_call").equals("frm_Menu")) {
			formCall = "frm_Menu";
			if (novoView == null) {
				novoView = new frm_CliNovo(this);
				rootLayout.addView(novoView, ScreenScale.absoluteParams(320, 460, 0, 0));
			}
			novoView.show();
		}

		setContentView(rootLayout);
    }

    /** Intercepta a tecla KEYCODE_BACK em versoes de SDK anteriores a API 5 para delegar ao
     * {@link #onBackPressed()} customizado; nas demais, delega ao comportamento padrao. */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is a string, hence the parse. Below API 5 (ECLAIR) the framework never
        // calls onBackPressed, so the key is routed to it by hand. A repeat count of 0 stops a
        // held key from firing it again, and returning true consumes the event.
        if ((Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
		     onBackPressed();
		    return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** Exibe um aviso quando o sistema operacional sinaliza pouca memoria. */
    @Override
	public void onLowMemory() {
    	super.onLowMemory();
    	AppUtils.showWarning("onLowMemory", "onLowMemory", context);
    }

    /** Libera as referencias estaticas as telas quando pertencem a esta Activity. */
    @Override
	public void onDestroy() {
    	if (rootLayout != null && rootLayout.getContext() == this) {
    		rootLayout = null;
    		novoView = null;
    		dadosView = null;
    		enderecosView = null;
    		contatosView = null;
    	}
    	super.onDestroy();
    }

}
