-- Seed of the stand-in SOAP server (sfaserver.SfaServer): the company's database as the app
-- reads and fills it, in H2's MSSQLServer mode. Run once, when the server's database is new.

-- Credentials of the web service itself (paUser / paSenha, sent DES-encrypted by the app).
CREATE TABLE WS_USUARIOS (USUARIO VARCHAR PRIMARY KEY, SENHA VARCHAR);

-- Representatives: the app's login (prc_validausuario_200) and the columns the login row carries.
CREATE TABLE GER_REPRESENTANTES (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR,
  login VARCHAR UNIQUE, senha VARCHAR, ativo VARCHAR, repissup VARCHAR, hrcomperm VARCHAR, geralog VARCHAR, envialog VARCHAR,
  categoryhierarchy VARCHAR, category VARCHAR, salesforcecustsearchtype VARCHAR, searchrange VARCHAR,
  signatureconfirmorder VARCHAR, rupturadiaspesquisa INT);

-- Tables the download procedures read (columns named as the app's local tables).
CREATE TABLE APL_CALCULOST (id VARCHAR PRIMARY KEY, classifi VARCHAR, mva DECIMAL(15,4), mva_nc DECIMAL(15,4), r_icms DECIMAL(15,4), r_icms_nc DECIMAL(15,4), ufo_id VARCHAR, ufd_id VARCHAR, aliqicmso DECIMAL(15,4), aliqicmsd DECIMAL(15,4), reducao DECIMAL(15,4), prod_id VARCHAR, optsimples VARCHAR, empresa VARCHAR, vlrpauta DECIMAL(15,4));
CREATE TABLE APL_CANAISVENDA (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_CIRCULARES (id VARCHAR PRIMARY KEY, assunto VARCHAR, conteudo VARCHAR(4000), dtval DATE, dtcad DATE, empresa VARCHAR);
CREATE TABLE APL_CLIENTES (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, nomfant VARCHAR, cnpj VARCHAR, ie VARCHAR, fone1 VARCHAR, fone2 VARCHAR, fax VARCHAR, ramal1 VARCHAR, ramal2 VARCHAR, ramalfax VARCHAR, email VARCHAR, repr_id VARCHAR, cond_id VARCHAR, obs VARCHAR, situacao VARCHAR, limcred DECIMAL(15,4), dtultcomp DATE, lispre_id VARCHAR, formpag_id VARCHAR, transp_id VARCHAR, tipo VARCHAR, celular VARCHAR, segmer_id VARCHAR, port_id VARCHAR, dtcad DATE, canavda_id VARCHAR, ramati_id VARCHAR, tp_cad VARCHAR, calculast VARCHAR, contr_icms VARCHAR, mva VARCHAR, somaipibc VARCHAR, optsimples VARCHAR, uf_id VARCHAR, latitude DECIMAL(15,4), longitude DECIMAL(15,4), codclienteempresa VARCHAR, verificacaolap VARCHAR, distancialap DECIMAL(15,4), verificacaolbp VARCHAR, distancialbp DECIMAL(15,4), verificacaocb VARCHAR, verificacaovalidadehoras DECIMAL(15,4), coletaassinaturadigital VARCHAR, dtalt TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE APL_CLIENTESLISTAPRECOS (id VARCHAR PRIMARY KEY, clie_id VARCHAR, lispre_id VARCHAR);
CREATE TABLE APL_CONDPAG (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, przmed DECIMAL(15,4), qtdparc DECIMAL(15,4), vlrminped DECIMAL(15,4), indaju DECIMAL(15,4), descmax DECIMAL(15,4), acremax DECIMAL(15,4));
CREATE TABLE APL_CONTATOS (id VARCHAR PRIMARY KEY, descricao VARCHAR, nome VARCHAR, empresa VARCHAR, clie_id VARCHAR, cpf VARCHAR, dtnasc DATE, fone VARCHAR, ramal VARCHAR, area VARCHAR, email VARCHAR, conttp_id VARCHAR, celular VARCHAR, tp_cad VARCHAR, dtalt TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE APL_ENDERECOS (id VARCHAR PRIMARY KEY, clie_id VARCHAR, endereco VARCHAR, numero VARCHAR, compleme VARCHAR, bairro VARCHAR, cep VARCHAR, uf_id VARCHAR, tipoend_id VARCHAR, fone VARCHAR, cidade_id VARCHAR, pontoref VARCHAR, tp_cad VARCHAR, empresa VARCHAR, dtalt TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE APL_ESTOQUE (id VARCHAR PRIMARY KEY, filial_id VARCHAR, prod_id VARCHAR, estoque DECIMAL(15,4), empresa VARCHAR);
CREATE TABLE APL_FORMASPAG (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, vlrminparc DECIMAL(15,4), przmedmax DECIMAL(15,4), przmedmin DECIMAL(15,4), nivel INT, tppes VARCHAR);
CREATE TABLE APL_FORNECEDORES (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_GRUPOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_LISTAPRECOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, dtini DATE, dtfim DATE);
CREATE TABLE APL_MARCAS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_MARCPRODCONC (id VARCHAR PRIMARY KEY, marca_id VARCHAR, prodcon_id VARCHAR);
CREATE TABLE APL_MATMERCH (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_MENSREC (id VARCHAR PRIMARY KEY, remdes_id VARCHAR, datahora TIMESTAMP, mensagem VARCHAR(4000), lida VARCHAR, empresa VARCHAR, rep_id VARCHAR);
CREATE TABLE APL_MOTIVOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_NOTASFISCAIS (id VARCHAR PRIMARY KEY, clie_id VARCHAR, numero VARCHAR, dtemis DATE, condpg_id VARCHAR, ordcomp VARCHAR, vlrdesc DECIMAL(15,4), vlracre DECIMAL(15,4), vlrfrete DECIMAL(15,4), vlrtotal DECIMAL(15,4), vlripi DECIMAL(15,4), vlrprod DECIMAL(15,4), obs VARCHAR, transp_id VARCHAR, tpped_id VARCHAR, empresa VARCHAR, rep_id VARCHAR);
CREATE TABLE APL_NOTASFISCAISITENS (id VARCHAR PRIMARY KEY, nf_id VARCHAR, prod_id VARCHAR, preco DECIMAL(15,4), qtde DECIMAL(15,4), clie_id VARCHAR, dtemis DATE, prod_descr VARCHAR);
CREATE TABLE APL_PAUTA (id VARCHAR PRIMARY KEY, prod_id VARCHAR, uf_id VARCHAR, valor DECIMAL(15,4), dtini DATE, dtfim DATE, empresa VARCHAR, clie_id VARCHAR, tpped_id VARCHAR);
CREATE TABLE APL_PEDIDOSPENDENTES (id VARCHAR PRIMARY KEY, clie_id VARCHAR, numero VARCHAR, dtemis DATE, condpg_id VARCHAR, vlrfat DECIMAL(15,4), vlrtotal DECIMAL(15,4), obs VARCHAR, situacao VARCHAR, empresa VARCHAR, rep_id VARCHAR, dtentrega DATE);
CREATE TABLE APL_PEDIDOSPENDENTESITENS (id VARCHAR PRIMARY KEY, ped_id VARCHAR, prod_id VARCHAR, preco DECIMAL(15,4), qtde DECIMAL(15,4), qtdeatend DECIMAL(15,4), descricao VARCHAR, dtentre DATE);
CREATE TABLE APL_PEDIDOSPENDENTESSITUACAO (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_PORTADORES (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_PRECOS (id VARCHAR PRIMARY KEY, lispre_id VARCHAR, prod_id VARCHAR, preco DECIMAL(15,4), precomin DECIMAL(15,4), precomax DECIMAL(15,4), empresa VARCHAR, perc_icmsst DECIMAL(15,4), dtalt TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE APL_PRODCONC (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_PRODUTOS (apl_produto_id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, oferta VARCHAR, um VARCHAR, qtdemb DECIMAL(15,4), perdescmax DECIMAL(15,4), peracremax DECIMAL(15,4), percipi DECIMAL(15,4), vlripi DECIMAL(15,4), grupo_id VARCHAR, subgru_id VARCHAR, forn_id VARCHAR, estoque DECIMAL(15,4), peso DECIMAL(15,4), classifi VARCHAR, referencia VARCHAR, multiplo DECIMAL(15,4), ativo VARCHAR, ordem VARCHAR, precisaodecimal INT, exibirqtdecomercial VARCHAR, categoria VARCHAR, multiplo_rep DECIMAL(15,4), ismultiplopedido VARCHAR, dtalt TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE APL_RAMOSATIVIDADE (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_REGRASPAG (id VARCHAR PRIMARY KEY, condpag_id VARCHAR, formpag_id VARCHAR, lispre_id VARCHAR, vlrminped DECIMAL(15,4), empresa VARCHAR);
CREATE TABLE APL_REMEDEST (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_REPCLI (id VARCHAR PRIMARY KEY, clie_id VARCHAR, rep_id VARCHAR);
CREATE TABLE APL_ROTEIROS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, diasemana VARCHAR, rep_id VARCHAR);
CREATE TABLE APL_ROTEIROSCLIENTES (id VARCHAR PRIMARY KEY, rot_id VARCHAR, clie_id VARCHAR, seq VARCHAR, empresa VARCHAR);
CREATE TABLE APL_SEGMENTOSMERCADO (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_SUBGRUPOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, gru_id VARCHAR);
CREATE TABLE APL_TIPOCONTATOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_TIPOENDERECOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE APL_TIPOPEDIDOS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, altpreco VARCHAR, vallimcred VARCHAR, condpag_id VARCHAR, formpag_id VARCHAR, calcst VARCHAR, precouni VARCHAR, opersaldo VARCHAR, valmulti VARCHAR, debestoque VARCHAR);
CREATE TABLE APL_TITULOS (id VARCHAR PRIMARY KEY, clie_id VARCHAR, numero VARCHAR, parcela VARCHAR, dtemis DATE, dtvcto DATE, valor DECIMAL(15,4), port_id VARCHAR, empresa VARCHAR, rep_id VARCHAR, tipodoc VARCHAR);
CREATE TABLE APL_TOTAIS (id VARCHAR PRIMARY KEY, clie_id VARCHAR, anomes VARCHAR, qtde DECIMAL(15,4), valor DECIMAL(15,4));
CREATE TABLE APL_TRANSPORTADORAS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR);
CREATE TABLE ESP_ESTOQUEREPRESENTANTE (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, prod_id VARCHAR, centrodecustodescricao VARCHAR, estoquesaldo DECIMAL(15,4), rep_id VARCHAR);
CREATE TABLE GER_CIDADES (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, uf_id VARCHAR);
CREATE TABLE GER_EMPRESAS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, cnpj VARCHAR, nomfant VARCHAR, ie VARCHAR, endereco VARCHAR, bairro VARCHAR, uf_id VARCHAR, cep VARCHAR, telefone VARCHAR, fax VARCHAR, email VARCHAR, cidade_id VARCHAR, cidade_des VARCHAR, urlsite VARCHAR, urllogo VARCHAR, mulatra DECIMAL(15,4), juratra DECIMAL(15,4), tppediddef VARCHAR, lispreiddef VARCHAR, tpfretedef VARCHAR, filiddef VARCHAR, saldoini DECIMAL(15,4), saldodtger TIMESTAMP, ativo VARCHAR, permaxacre DECIMAL(15,4), permaxdesc DECIMAL(15,4), salmaxneg DECIMAL(15,4), vlrminped DECIMAL(15,4), saldoprev DECIMAL(15,4));
CREATE TABLE GER_FILIAIS (id VARCHAR PRIMARY KEY, codigo VARCHAR, descricao VARCHAR, empresa VARCHAR, cnpj VARCHAR, nomfant VARCHAR, ie VARCHAR, endereco VARCHAR, bairro VARCHAR, uf_id VARCHAR, pais VARCHAR, cep VARCHAR, telefone VARCHAR, fax VARCHAR, email VARCHAR, cidade_id VARCHAR, urlsite VARCHAR, urllogo VARCHAR);

-- Tables the upload script writes.
CREATE TABLE SEQUENCES (TABELA VARCHAR PRIMARY KEY, NEXTVAL INT);
CREATE SEQUENCE SEQ_APL_MSGRET;
CREATE TABLE APL_REPRESENTANTES (APL_REPRESENTANTE_ID VARCHAR PRIMARY KEY, PDAPEDNROATU INT, PDANROCOMUNICACAO INT,
  FULLPDAVERSAO VARCHAR, DEVICEID VARCHAR, DEVICENAME VARCHAR);
CREATE TABLE APL_PREPOSTOS (APL_REPRESENTANTE_ID VARCHAR, PREPOSTO VARCHAR, PDAPEDNROATU INT, PDANROCOMUNICACAO INT,
  FULLPDAVERSAO VARCHAR, DEVICEID VARCHAR, DEVICENAME VARCHAR, PRIMARY KEY (APL_REPRESENTANTE_ID, PREPOSTO));
CREATE TABLE APL_COMUNICACOES (APL_COMUNICACAO_ID INT PRIMARY KEY, TIPO VARCHAR, APL_REPRESENTANTE_ID VARCHAR, DATAHORA TIMESTAMP,
  QTDPEDIDOS INT, QTDCLIINC INT, QTDCLIALT INT, QTDENDINC INT, QTDENDALT INT, QTDCONTINC INT, QTDCONTALT INT, QTDCLIMOT INT,
  QTDMENSENV INT, FULLPDAVERSAO VARCHAR, HORACOMU_LIMITE VARCHAR, HORACOMU_DTHRVALIDACAO TIMESTAMP, HORACOMU_SENHA VARCHAR,
  DEVICEID VARCHAR, DEVICENAME VARCHAR);
CREATE TABLE APL_CLIENTESNOVOS (APL_CLIENTENOVO_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, EMPRESA VARCHAR, APL_CLIENTE_ID VARCHAR,
  RAZAOSOCIAL VARCHAR, NOMEFANTASIA VARCHAR, CNPJ VARCHAR, IE VARCHAR, TELEFONE1 VARCHAR, TELEFONE2 VARCHAR, FAX VARCHAR,
  RAMAL1 VARCHAR, RAMAL2 VARCHAR, RAMALFAX VARCHAR, EMAIL VARCHAR, APL_REPRESENTANTE_ID VARCHAR, OBS VARCHAR, GERADO VARCHAR,
  DATAINCLUSAO TIMESTAMP, ACAO VARCHAR, CELULAR VARCHAR, APL_SEGMENTOMERCADO_ID VARCHAR, APL_FORMAPAG_ID VARCHAR,
  APL_CANALVENDA_ID VARCHAR, APL_RAMOATIVIDADE_ID VARCHAR, TIPO VARCHAR, LATITUDE DECIMAL(12,8), LONGITUDE DECIMAL(12,8));
CREATE TABLE APL_CONTATOSNOVOS (APL_CONTATONOVO_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, APL_CLIENTENOVO_ID INT,
  APL_CLIENTE_ID VARCHAR, APL_CONTATO_ID VARCHAR, NOME VARCHAR, CPF VARCHAR, NASCIMENTO DATE, TELEFONE VARCHAR, RAMAL VARCHAR,
  AREA VARCHAR, EMAIL VARCHAR, APL_TIPOCONTATO_ID VARCHAR, CELULAR VARCHAR, ACAO VARCHAR, GERADO VARCHAR,
  DATAINCLUSAO TIMESTAMP, CLINOVO VARCHAR);
CREATE TABLE APL_ENDERECOSNOVOS (APL_ENDERECONOVO_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, APL_CLIENTENOVO_ID INT,
  APL_CLIENTE_ID VARCHAR, APL_ENDERECO_ID VARCHAR, ENDERECO VARCHAR, NUMERO VARCHAR, COMPLEMENTO VARCHAR, BAIRRO VARCHAR,
  CEP VARCHAR, PAIS VARCHAR, UF VARCHAR, APL_TIPOENDERECO_ID VARCHAR, TELEFONE VARCHAR, GER_CIDADE_ID VARCHAR,
  PONTOREF VARCHAR, ACAO VARCHAR, GERADO VARCHAR, DATAINCLUSAO TIMESTAMP, CLINOVO VARCHAR);
CREATE TABLE APL_PEDIDOS (APL_PEDIDO_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, PDANROCOMUNICACAO INT, USUARIO VARCHAR,
  DEVICEID VARCHAR, DEVICENAME VARCHAR, APL_PEDIDO_GUID VARCHAR, EMPRESA VARCHAR, NUMERO INT, APL_CLIENTENOVO_ID INT,
  APL_CLIENTE_ID VARCHAR, APL_CONDPAG_ID VARCHAR, APL_LISTAPRECO_ID VARCHAR, ORDEMCOMPRA VARCHAR, DTHRINI TIMESTAMP,
  DTHRFIM TIMESTAMP, CNPJ VARCHAR, CONTATO VARCHAR, CLINOVO VARCHAR, APL_TIPOPEDIDO_ID VARCHAR, TOTAL DECIMAL(15,4),
  NROPDA VARCHAR, DTENTREGA DATE, OBS VARCHAR, APL_REPRESENTANTE_ID VARCHAR, OBSNOTA VARCHAR, GERADO VARCHAR,
  DATAINCLUSAO TIMESTAMP, APL_FORMAPAG_ID VARCHAR, APL_TRANSPORTADORA_ID VARCHAR, TIPOFRETE VARCHAR, PREPOSTO VARCHAR,
  VALORFRETE DECIMAL(15,4), VALORIPI DECIMAL(15,4), VALORST DECIMAL(15,4), DESCONTO DECIMAL(15,4), ACRESCIMO DECIMAL(15,4),
  FULLPDAVERSAO VARCHAR, GPSINIDTHR TIMESTAMP, GPSINILATI DECIMAL(12,8), GPSINILONG DECIMAL(12,8), GPSINITIPO VARCHAR,
  GPSFIMDTHR TIMESTAMP, GPSFIMLATI DECIMAL(12,8), GPSFIMLONG DECIMAL(12,8), GPSFIMTIPO VARCHAR, GER_FILIAL_ID VARCHAR,
  NOMEARQUIVOASSINATURA VARCHAR, CAMINHOARQUIVOASSINATURA VARCHAR);
CREATE TABLE APL_PEDIDOSITENS (APL_PEDIDOITEM_ID INT PRIMARY KEY, APL_PEDIDO_ID INT, APL_PRODUTO_ID VARCHAR, QTDE DECIMAL(15,4),
  QTDEBONI DECIMAL(15,4), QTDETROCA DECIMAL(15,4), PRECO DECIMAL(15,4), PRECOTAB DECIMAL(15,4), DESCONTO DECIMAL(15,4),
  ACRESCIMO DECIMAL(15,4), DTENTREGA DATE, NOMEPRODUTO VARCHAR, VALORIPI DECIMAL(15,4), VALORST DECIMAL(15,4),
  ORDEM_COMPRA VARCHAR, ITEM_ORDEM_COMPRA VARCHAR, APL_LISTAPRECO_ID VARCHAR, QTDECOMERCIAL DECIMAL(15,4), HIERARQUIA VARCHAR);
CREATE TABLE EXT_PEDIDOS (APL_PEDIDO_ID INT PRIMARY KEY, ENDERECO_ID VARCHAR, ENDERECO_DESCRICAO VARCHAR);
CREATE TABLE EXT_PEDIDOSITENS (APL_PEDIDOITEM_ID INT PRIMARY KEY, CULTURA_ID VARCHAR);
CREATE TABLE APL_CLIENTESMOTIVOS (APL_CLIENTEMOTIVO_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, APL_REPRESENTANTE_ID VARCHAR,
  APL_CLIENTE_ID VARCHAR, APL_MOTIVO_ID VARCHAR, DATAHORA TIMESTAMP, GERADO VARCHAR, GPSDTHR TIMESTAMP, GPSLATI DECIMAL(12,8),
  GPSLONG DECIMAL(12,8), GPSTIPO VARCHAR, OBS VARCHAR);
CREATE TABLE APL_SHOPPRECO (APL_SHOPPRECO_ID INT PRIMARY KEY, APL_REPRESENTANTE_ID VARCHAR, APL_CLIENTE_ID VARCHAR,
  APL_PRODCONCORRENTE_ID VARCHAR, DATA DATE, PRECO DECIMAL(15,4), QTDFRENTES DECIMAL(15,4), APL_MARCA_ID VARCHAR,
  EMPRESA VARCHAR, POSICAO INT);
CREATE TABLE APL_PESQMERCADO (APL_PESQMERCADO_ID INT PRIMARY KEY, EMPRESA VARCHAR, APL_REPRESENTANTE_ID VARCHAR,
  APL_CLIENTE_ID VARCHAR, APL_MARCA_ID VARCHAR, DATA DATE, CESTO VARCHAR, ILHA VARCHAR, PONTOEXTRA VARCHAR);
CREATE TABLE APL_MATMERCHPSQ (APL_MATMERCHPSQ_ID INT PRIMARY KEY, EMPRESA VARCHAR, APL_CLIENTE_ID VARCHAR, APL_MARCA_ID VARCHAR,
  APL_MATMERCH_ID VARCHAR, DATA DATE, APL_REPRESENTANTE_ID VARCHAR);
CREATE TABLE APL_MSGRET (APL_MSGRET_ID INT PRIMARY KEY, APL_COMUNICACAO_ID INT, EMPRESA VARCHAR, APL_REPRESENTANTE_ID VARCHAR,
  APL_REMDEST_ID VARCHAR, DTHR TIMESTAMP, MENSAGEM VARCHAR, LIDA VARCHAR);
CREATE TABLE APL_LOG (APL_LOG_ID INT IDENTITY PRIMARY KEY, APL_REPRESENTANTE_ID VARCHAR, DATA TIMESTAMP, TIPO VARCHAR, LOG VARCHAR);

-- Views of the ERP that the customer's download reads directly.
CREATE TABLE AgrotisProductCropTableView (AxItemId VARCHAR, CropCod VARCHAR, description VARCHAR);
CREATE TABLE HcmVacation (HCMWORKERREF BIGINT, fromdate DATE, todate DATE);
CREATE TABLE SalesForceSalesRuptureHistoryView (SalesForceNumber VARCHAR, SalesTableCreatedDateTime TIMESTAMP, SalesId VARCHAR,
  SalesType VARCHAR, CustAccount VARCHAR, CustName VARCHAR, ItemId VARCHAR, ItemName VARCHAR, SalesQty DECIMAL(15,4),
  InvoicedInTotal DECIMAL(15,4), SalesQtyCanceled DECIMAL(15,4), VariedFormQty DECIMAL(15,4), DescriptionRupture VARCHAR,
  HCMWORKERRECID BIGINT);
CREATE TABLE SalesForceMinimumOrderAmountRule (HcmWorker BIGINT, EcoResCategory BIGINT, MinimumAmount DECIMAL(15,4));
CREATE TABLE RetailProductCategoryHorizontalTree (ecorescategory BIGINT, name VARCHAR);
CREATE TABLE SignatureParametersView (recid BIGINT, signaturefilepath VARCHAR);

-- Oracle's TO_DATE, which the message upload uses whatever the dialect.
CREATE ALIAS TO_DATE FOR 'sfaserver.SfaDatabase.toDate';

-- The procedures the app calls as "select * from prc_x('empresa','usuario'[, 'data'...])": each one
-- is a query whose ?1, ?2, ... are the call's arguments (?2, the user, is a login or a representative id).
CREATE TABLE PROCEDIMENTOS (NOME VARCHAR PRIMARY KEY, CONSULTA VARCHAR);
INSERT INTO PROCEDIMENTOS VALUES
('prc_validausuario_200', $$select r.id rep_id, r.codigo,
   coalesce((select a.PDANROCOMUNICACAO + 1 from APL_REPRESENTANTES a where a.APL_REPRESENTANTE_ID = r.id), 0) NroComu,
   coalesce((select a.PDAPEDNROATU from APL_REPRESENTANTES a where a.APL_REPRESENTANTE_ID = r.id), 0) NroPedAtu,
   getdate() data, r.empresa, r.descricao, r.repissup, r.hrcomperm, r.geralog, r.envialog, r.categoryhierarchy, r.category,
   r.salesforcecustsearchtype, r.searchrange, r.signatureconfirmorder, r.rupturadiaspesquisa
 from GER_REPRESENTANTES r where r.login = ?1 and r.senha = ?2 and r.ativo = 'S'$$),
('prc_atu_parc_200', $$select 'APL_CLIENTES' Tabela from APL_CLIENTES where empresa = ?1 and dtalt >= cast(?3 as timestamp)
 union select 'APL_ENDERECOS' from APL_ENDERECOS e join APL_CLIENTES c on c.id = e.clie_id where c.empresa = ?1 and e.dtalt >= cast(?3 as timestamp)
 union select 'APL_CONTATOS' from APL_CONTATOS t join APL_CLIENTES c on c.id = t.clie_id where c.empresa = ?1 and t.dtalt >= cast(?3 as timestamp)
 union select 'APL_PRECOS' from APL_PRECOS where empresa = ?1 and dtalt >= cast(?3 as timestamp)
 union select 'APL_PRODUTOS' from APL_PRODUTOS where empresa = ?1 and dtalt >= cast(?3 as timestamp)$$),
('prc_empresas_tot_200', $$select * from GER_EMPRESAS where ativo = 'S'$$),
('prc_calculost_tot_200', $$select * from APL_CALCULOST where empresa = ?1$$),
('prc_CanaisVenda_tot_200', $$select * from APL_CANAISVENDA where empresa = ?1$$),
('prc_clientes_tot_200', $$select c.* from APL_CLIENTES c where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_clientes_par_200', $$select c.* from APL_CLIENTES c where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2) and c.dtalt >= cast(?3 as timestamp)$$),
('prc_cidades_tot_200', $$select * from GER_CIDADES$$),
('prc_clilispre_tot_200', $$select l.* from APL_CLIENTESLISTAPRECOS l join APL_CLIENTES c on c.id = l.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_circulares_tot_200', $$select * from APL_CIRCULARES where empresa = ?1 and (dtval is null or dtval >= current_date)$$),
('prc_enderecos_tot_200', $$select e.* from APL_ENDERECOS e join APL_CLIENTES c on c.id = e.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_enderecos_par_200', $$select e.* from APL_ENDERECOS e join APL_CLIENTES c on c.id = e.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2) and e.dtalt >= cast(?3 as timestamp)$$),
('prc_contatos_tot_200', $$select t.* from APL_CONTATOS t join APL_CLIENTES c on c.id = t.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_contatos_par_200', $$select t.* from APL_CONTATOS t join APL_CLIENTES c on c.id = t.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2) and t.dtalt >= cast(?3 as timestamp)$$),
('prc_condpag_tot_200', $$select * from APL_CONDPAG where empresa = ?1$$),
('prc_estoque_tot_200', $$select * from APL_ESTOQUE where empresa = ?1$$),
('prc_filiais_tot_200', $$select * from GER_FILIAIS where empresa = ?1$$),
('prc_formpag_tot_200', $$select * from APL_FORMASPAG where empresa = ?1$$),
('prc_fornecedores_tot_200', $$select * from APL_FORNECEDORES where empresa = ?1$$),
('prc_grupos_tot_200', $$select * from APL_GRUPOS where empresa = ?1$$),
('prc_listaprecos_tot_200', $$select * from APL_LISTAPRECOS where empresa = ?1$$),
('prc_marcas_tot_200', $$select * from APL_MARCAS where empresa = ?1$$),
('prc_marcprodconc_tot_200', $$select * from APL_MARCPRODCONC$$),
('prc_matmerch_tot_200', $$select * from APL_MATMERCH where empresa = ?1$$),
('prc_mensrec_tot_200', $$select m.* from APL_MENSREC m where m.empresa = ?1
 and m.rep_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_motivos_tot_200', $$select * from APL_MOTIVOS where empresa = ?1$$),
('prc_notfis_tot_200', $$select n.* from APL_NOTASFISCAIS n join APL_CLIENTES c on c.id = n.clie_id where n.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2) and n.dtemis >= cast(?3 as date)$$),
('prc_notfis_tot_200_full', $$select n.* from APL_NOTASFISCAIS n join APL_CLIENTES c on c.id = n.clie_id where n.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_notfisite_tot_200', $$select i.* from APL_NOTASFISCAISITENS i join APL_NOTASFISCAIS n on n.id = i.nf_id
 join APL_CLIENTES c on c.id = n.clie_id where n.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2) and n.dtemis >= cast(?3 as date)$$),
('prc_notfisite_tot_200_full', $$select i.* from APL_NOTASFISCAISITENS i join APL_NOTASFISCAIS n on n.id = i.nf_id
 join APL_CLIENTES c on c.id = n.clie_id where n.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_pauta_tot_200', $$select * from APL_PAUTA where empresa = ?1$$),
('prc_pedpendsituacao_tot_200', $$select * from APL_PEDIDOSPENDENTESSITUACAO where empresa = ?1$$),
('prc_pedpend_tot_200', $$select p.* from APL_PEDIDOSPENDENTES p join APL_CLIENTES c on c.id = p.clie_id where p.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_pedpendite_tot_200', $$select i.* from APL_PEDIDOSPENDENTESITENS i join APL_PEDIDOSPENDENTES p on p.id = i.ped_id
 join APL_CLIENTES c on c.id = p.clie_id where p.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_portadores_tot_200', $$select * from APL_PORTADORES where empresa = ?1$$),
('prc_precos_tot_200', $$select * from APL_PRECOS where empresa = ?1$$),
('prc_precos_par_200', $$select * from APL_PRECOS where empresa = ?1 and dtalt >= cast(?3 as timestamp)$$),
('prc_prodconc_tot', $$select * from APL_PRODCONC where empresa = ?1$$),
('prc_produtos_tot_200', $$select p.apl_produto_id id, p.* from APL_PRODUTOS p where p.empresa = ?1$$),
('prc_produtos_par_200', $$select p.apl_produto_id id, p.* from APL_PRODUTOS p where p.empresa = ?1 and p.dtalt >= cast(?3 as timestamp)$$),
('prc_ramativ_tot_200', $$select * from APL_RAMOSATIVIDADE where empresa = ?1$$),
('prc_regraspag_tot_200', $$select * from APL_REGRASPAG where empresa = ?1$$),
('prc_remedest_tot_200', $$select * from APL_REMEDEST where empresa = ?1$$),
('prc_rep_tots_200', $$select id, codigo, descricao, empresa from GER_REPRESENTANTES where empresa = ?1 and ativo = 'S'$$),
('prc_repcli_tots_200', $$select rc.* from APL_REPCLI rc join APL_CLIENTES c on c.id = rc.clie_id where c.empresa = ?1$$),
('prc_roteiros_tot_200', $$select r.* from APL_ROTEIROS r where r.empresa = ?1
 and r.rep_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_rotcli_tot_200', $$select rc.* from APL_ROTEIROSCLIENTES rc join APL_ROTEIROS r on r.id = rc.rot_id where r.empresa = ?1
 and r.rep_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_segmerc_tot_200', $$select * from APL_SEGMENTOSMERCADO where empresa = ?1$$),
('prc_subgrupos_tot_200', $$select * from APL_SUBGRUPOS where empresa = ?1$$),
('prc_TotaisVda_tot_200', $$select t.* from APL_TOTAIS t join APL_CLIENTES c on c.id = t.clie_id where c.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_tpcontatos_tot_200', $$select * from APL_TIPOCONTATOS where empresa = ?1$$),
('prc_tpender_tot_200', $$select * from APL_TIPOENDERECOS where empresa = ?1$$),
('prc_tpped_tot_200', $$select * from APL_TIPOPEDIDOS where empresa = ?1$$),
('prc_titulos_tot_200', $$select t.* from APL_TITULOS t join APL_CLIENTES c on c.id = t.clie_id where t.empresa = ?1
 and c.repr_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$),
('prc_transp_tot_200', $$select * from APL_TRANSPORTADORAS where empresa = ?1$$),
('prc_esp_produtos_tot_084', $$select p.apl_produto_id id, p.* from APL_PRODUTOS p where p.empresa = ?1
 and (coalesce(?4, '') = '' or p.categoria = ?4)$$),
('prc_esp_grupos_tot_0118', $$select * from APL_GRUPOS where empresa = ?1$$),
('prc_esp_subgru_tot_0118', $$select * from APL_SUBGRUPOS where empresa = ?1$$),
('prc_esp_precos_tot_0150', $$select * from APL_PRECOS where empresa = ?1$$),
('prc_espEstoqueRepresentante', $$select * from ESP_ESTOQUEREPRESENTANTE where empresa = ?1
 and rep_id in (select id from GER_REPRESENTANTES where login = ?2 or id = ?2)$$);

-- Data.
INSERT INTO WS_USUARIOS VALUES ('sfa', 'sfa123');
INSERT INTO SEQUENCES VALUES ('APL_COMUNICACOES', 1), ('APL_CLIENTESNOVOS', 1), ('APL_CONTATOSNOVOS', 1),
  ('APL_ENDERECOSNOVOS', 1), ('APL_PEDIDOS', 1), ('APL_PEDIDOSITENS', 1), ('APL_CLIENTESMOTIVOS', 1),
  ('APL_SHOPPRECO', 1), ('APL_PESQMERCADO', 1), ('APL_MATMERCHPSQ', 1);

INSERT INTO GER_EMPRESAS (id, codigo, descricao, cnpj, nomfant, ie, endereco, bairro, uf_id, cep, telefone, fax, email,
  cidade_id, cidade_des, urlsite, urllogo, mulatra, juratra, tppediddef, lispreiddef, tpfretedef, filiddef, saldoini,
  saldodtger, ativo, permaxacre, permaxdesc, salmaxneg, vlrminped, saldoprev) VALUES
 ('1', '1', 'Santa Clara Distribuidora Ltda', '12345678000190', 'Santa Clara', '110042490114', 'Rua das Flores, 100',
  'Centro', 'SP', '01001000', '1133334444', '1133334445', 'vendas@santaclara.com.br', '3550308', 'São Paulo', '', '',
  2, 1, '1', '1', 'C', '1', 1000, LOCALTIMESTAMP(0), 'S', 5, 10, 500, 50, 0);
INSERT INTO GER_FILIAIS (id, codigo, descricao, empresa, cnpj, uf_id, cidade_id) VALUES
 ('1', '1', 'Matriz', '1', '12345678000190', 'SP', '3550308');
INSERT INTO GER_REPRESENTANTES VALUES
 ('101', '101', 'João da Silva', '1', 'joao', '123', 'S', 'N', 'S', 'N', 'N', '', '', '', '0', '0', 10),
 ('102', '102', 'Maria Souza', '1', 'maria', '456', 'S', 'N', 'S', 'N', 'N', '', '', '', '0', '0', 10);
INSERT INTO GER_CIDADES VALUES ('3550308', '3550308', 'São Paulo', '1', 'SP'), ('3509502', '3509502', 'Campinas', '1', 'SP'),
 ('3304557', '3304557', 'Rio de Janeiro', '1', 'RJ');

INSERT INTO APL_CANAISVENDA VALUES ('1', '1', 'Varejo', '1'), ('2', '2', 'Atacado', '1');
INSERT INTO APL_SEGMENTOSMERCADO VALUES ('1', '1', 'Supermercados', '1'), ('2', '2', 'Padarias', '1'), ('3', '3', 'Farmácias', '1');
INSERT INTO APL_RAMOSATIVIDADE VALUES ('1', '1', 'Comércio', '1'), ('2', '2', 'Serviços', '1');
INSERT INTO APL_TIPOCONTATOS VALUES ('1', '1', 'Comprador', '1'), ('2', '2', 'Financeiro', '1');
INSERT INTO APL_TIPOENDERECOS VALUES ('1', '1', 'Comercial', '1'), ('2', '2', 'Entrega', '1'), ('3', '3', 'Cobrança', '1');
INSERT INTO APL_TIPOPEDIDOS VALUES ('1', '1', 'Venda', '1', 'S', 'S', '', '', 'N', 'N', 'N', 'S', 'S'),
 ('2', '2', 'Bonificação', '1', 'N', 'N', '', '', 'N', 'N', 'N', 'S', 'S');
INSERT INTO APL_CONDPAG (id, codigo, descricao, empresa, przmed, qtdparc, vlrminped, indaju, descmax, acremax) VALUES
 ('1', '1', 'À vista', '1', 0, 1, 0, 1, 10, 5), ('2', '2', '30 dias', '1', 30, 1, 100, 1.01, 5, 5),
 ('3', '3', '30/60/90 dias', '1', 60, 3, 300, 1.03, 3, 5);
INSERT INTO APL_FORMASPAG VALUES ('1', '1', 'Boleto', '1', 50, 90, 0, 1, 'A'), ('2', '2', 'Dinheiro', '1', 0, 0, 0, 1, 'A');
INSERT INTO APL_LISTAPRECOS VALUES ('1', '1', 'Tabela Padrão', '1', DATEADD(DAY, -30, CURRENT_DATE), DATEADD(DAY, 335, CURRENT_DATE));
INSERT INTO APL_REGRASPAG VALUES ('1', '1', '1', '1', 0, '1'), ('2', '2', '1', '1', 100, '1'), ('3', '3', '1', '1', 300, '1'),
 ('4', '1', '2', '1', 0, '1');
INSERT INTO APL_TRANSPORTADORAS VALUES ('1', '1', 'Transportes Rápido', '1');
INSERT INTO APL_PORTADORES VALUES ('1', '1', 'Banco do Brasil', '1'), ('2', '2', 'Carteira', '1');
INSERT INTO APL_MOTIVOS VALUES ('1', '1', 'Cliente fechado', '1'), ('2', '2', 'Comprador ausente', '1'), ('3', '3', 'Estoque suficiente', '1');
INSERT INTO APL_PEDIDOSPENDENTESSITUACAO VALUES ('1', '1', 'Em separação', '1'), ('2', '2', 'Faturado parcial', '1');
INSERT INTO APL_REMEDEST VALUES ('1', '1', 'Gerência Comercial', '1');
INSERT INTO APL_FORNECEDORES VALUES ('1', '1', 'Laticínios Serra Azul', '1'), ('2', '2', 'Moinho Dourado', '1');
INSERT INTO APL_GRUPOS VALUES ('1', '1', 'Laticínios', '1'), ('2', '2', 'Farináceos', '1');
INSERT INTO APL_SUBGRUPOS VALUES ('1', '1', 'Leites', '1', '1'), ('2', '2', 'Queijos', '1', '1'), ('3', '3', 'Farinhas', '1', '2');
INSERT INTO APL_MARCAS VALUES ('1', '1', 'Serra Azul', '1'), ('2', '2', 'Dourado', '1');
INSERT INTO APL_PRODCONC VALUES ('1', '1', 'Leite Concorrente 1L', '1');
INSERT INTO APL_MARCPRODCONC VALUES ('1', '1', '1');
INSERT INTO APL_MATMERCH VALUES ('1', '1', 'Cartaz de gôndola', '1'), ('2', '2', 'Faixa de preço', '1');
INSERT INTO APL_CIRCULARES VALUES ('1', 'Novos prazos', 'A partir deste mês o prazo 30/60/90 exige pedido mínimo de R$ 300,00.',
 DATEADD(DAY, 60, CURRENT_DATE), CURRENT_DATE, '1');
INSERT INTO APL_MENSREC VALUES ('1', '1', LOCALTIMESTAMP(0), 'Bem-vindo ao novo sistema de pedidos.', 'N', '1', '101');

INSERT INTO APL_PRODUTOS (apl_produto_id, codigo, descricao, empresa, oferta, um, qtdemb, perdescmax, peracremax, percipi,
  vlripi, grupo_id, subgru_id, forn_id, estoque, peso, classifi, referencia, multiplo, ativo, ordem, precisaodecimal,
  exibirqtdecomercial, categoria) VALUES
 ('5001', '5001', 'Leite Integral Serra Azul 1L', '1', 'N', 'UN', 12, 5, 10, 0, 0, '1', '1', '1', 500, 1.03, '04012010', 'LI1L', 1, 'S', '1', 2, 'N', ''),
 ('5002', '5002', 'Leite Desnatado Serra Azul 1L', '1', 'N', 'UN', 12, 5, 10, 0, 0, '1', '1', '1', 200, 1.03, '04011010', 'LD1L', 1, 'S', '2', 2, 'N', ''),
 ('5003', '5003', 'Queijo Mussarela Serra Azul kg', '1', 'S', 'KG', 1, 3, 10, 0, 0, '1', '2', '1', 80, 1, '04069030', 'QM', 1, 'S', '3', 3, 'N', ''),
 ('5004', '5004', 'Farinha de Trigo Dourado 5kg', '1', 'N', 'PC', 10, 5, 10, 0, 0, '2', '3', '2', 300, 5, '11010010', 'FT5', 1, 'S', '4', 2, 'N', ''),
 ('5005', '5005', 'Farinha de Mandioca Dourado 1kg', '1', 'N', 'PC', 20, 5, 10, 0, 0, '2', '3', '2', 5, 1, '11062000', 'FM1', 1, 'S', '5', 2, 'N', '');
INSERT INTO APL_PRECOS (id, lispre_id, prod_id, preco, precomin, precomax, empresa) VALUES
 ('1', '1', '5001', 4.59, 4.20, 5.50, '1'), ('2', '1', '5002', 4.79, 4.40, 5.70, '1'), ('3', '1', '5003', 32.90, 29.90, 39.90, '1'),
 ('4', '1', '5004', 21.50, 19.90, 25.00, '1'), ('5', '1', '5005', 6.90, 6.20, 8.50, '1');
UPDATE APL_PRODUTOS SET multiplo_rep = 6, ismultiplopedido = '1' WHERE apl_produto_id = '5001';
UPDATE APL_PRODUTOS SET multiplo_rep = 5, ismultiplopedido = '0' WHERE apl_produto_id = '5004';
UPDATE APL_PRECOS SET perc_icmsst = 12.5 WHERE prod_id IN ('5003', '5004');
INSERT INTO APL_ESTOQUE VALUES ('1', '1', '5001', 500, '1'), ('2', '1', '5002', 200, '1'), ('3', '1', '5003', 80, '1'),
 ('4', '1', '5004', 300, '1'), ('5', '1', '5005', 5, '1');
INSERT INTO ESP_ESTOQUEREPRESENTANTE VALUES ('1', '5001', 'Leite Integral Serra Azul 1L', '1', '5001', 'Depósito Central', 48, '101');

INSERT INTO APL_CLIENTES (id, codigo, descricao, empresa, nomfant, cnpj, ie, fone1, email, repr_id, cond_id, situacao, limcred,
  dtultcomp, lispre_id, formpag_id, transp_id, tipo, celular, segmer_id, port_id, dtcad, canavda_id, ramati_id, tp_cad,
  calculast, contr_icms, optsimples, uf_id, coletaassinaturadigital) VALUES
 ('1001', '1001', 'Mercado Bom Preço Ltda', '1', 'Bom Preço', '11222333000181', '110042490115', '1134561111', 'compras@bompreco.com.br',
  '101', '2', 'L', 5000, DATEADD(DAY, -10, CURRENT_DATE), '1', '1', '1', 'J', '11987651111', '1', '1', DATEADD(YEAR, -2, CURRENT_DATE), '1', '1', '', 'N', 'S', 'N', 'SP', 'N'),
 ('1002', '1002', 'Padaria Pão Quente ME', '1', 'Pão Quente', '22333444000172', '244555666777', '1932322222', 'paoquente@email.com',
  '101', '1', 'A', 1500, DATEADD(DAY, -20, CURRENT_DATE), '1', '2', '1', 'J', '19987652222', '2', '2', DATEADD(YEAR, -1, CURRENT_DATE), '1', '1', '', 'N', 'S', 'S', 'SP', 'N'),
 ('1003', '1003', 'Farmácia Saúde Ltda', '1', 'Saúde', '33444555000163', '110042490116', '1134563333', '',
  '101', '3', 'B', 3000, NULL, '1', '1', '1', 'J', '', '3', '1', DATEADD(MONTH, -3, CURRENT_DATE), '1', '1', '', 'N', 'S', 'N', 'SP', 'N'),
 ('1004', '1004', 'Supermercado Carioca SA', '1', 'Carioca', '44555666000154', '86123456', '2125254444', '',
  '102', '2', 'L', 8000, NULL, '1', '1', '1', 'J', '', '1', '1', DATEADD(YEAR, -3, CURRENT_DATE), '2', '1', '', 'N', 'S', 'N', 'RJ', 'N');
INSERT INTO APL_ENDERECOS (id, clie_id, endereco, numero, compleme, bairro, cep, uf_id, tipoend_id, fone, cidade_id, pontoref, tp_cad, empresa) VALUES
 ('1', '1001', 'Av. Paulista', '1500', 'Loja 2', 'Bela Vista', '01310200', 'SP', '1', '1134561111', '3550308', 'Próximo ao metrô', '', '1'),
 ('2', '1002', 'Rua Barão de Jaguara', '320', '', 'Centro', '13015001', 'SP', '1', '1932322222', '3509502', '', '', '1'),
 ('3', '1003', 'Rua Augusta', '850', '', 'Consolação', '01305000', 'SP', '1', '1134563333', '3550308', '', '', '1'),
 ('4', '1004', 'Rua do Catete', '200', '', 'Catete', '22220000', 'RJ', '1', '2125254444', '3304557', '', '', '1');
INSERT INTO APL_CONTATOS (id, descricao, nome, empresa, clie_id, cpf, dtnasc, fone, ramal, area, email, conttp_id, celular, tp_cad) VALUES
 ('1', 'Carlos Pereira', 'Carlos Pereira', '1', '1001', '', DATEADD(YEAR, -40, CURRENT_DATE), '1134561111', '21', 'Compras', 'carlos@bompreco.com.br', '1', '', ''),
 ('2', 'Ana Lima', 'Ana Lima', '1', '1002', '', NULL, '1932322222', '', 'Gerência', '', '1', '19987652222', ''),
 ('3', 'Paulo Reis', 'Paulo Reis', '1', '1004', '', NULL, '2125254444', '', 'Compras', '', '1', '', '');
INSERT INTO APL_CLIENTESLISTAPRECOS VALUES ('1', '1001', '1'), ('2', '1002', '1'), ('3', '1003', '1'), ('4', '1004', '1');
INSERT INTO APL_REPCLI VALUES ('1', '1001', '101'), ('2', '1002', '101'), ('3', '1003', '101'), ('4', '1004', '102');
INSERT INTO APL_ROTEIROS VALUES ('1', '1', 'Segunda-feira - Centro', '1', '2', '101');
INSERT INTO APL_ROTEIROSCLIENTES VALUES ('1', '1', '1001', '1', '1'), ('2', '1', '1003', '2', '1');
INSERT INTO APL_TITULOS VALUES
 ('1', '1001', '000123', '1', DATEADD(DAY, -25, CURRENT_DATE), DATEADD(DAY, 5, CURRENT_DATE), 459.00, '1', '1', '101', 'DP'),
 ('2', '1002', '000130', '1', DATEADD(DAY, -40, CURRENT_DATE), DATEADD(DAY, -10, CURRENT_DATE), 215.00, '1', '1', '101', 'DP');
INSERT INTO APL_NOTASFISCAIS VALUES
 ('1', '1001', '000123', DATEADD(DAY, -10, CURRENT_DATE), '2', '', 0, 0, 0, 459.00, 0, 459.00, '', '1', '1', '1', '101');
INSERT INTO APL_NOTASFISCAISITENS VALUES
 ('1', '1', '5001', 4.59, 60, '1001', DATEADD(DAY, -10, CURRENT_DATE), 'Leite Integral Serra Azul 1L'),
 ('2', '1', '5002', 4.79, 38.39, '1001', DATEADD(DAY, -10, CURRENT_DATE), 'Leite Desnatado Serra Azul 1L');
INSERT INTO APL_PEDIDOSPENDENTES VALUES
 ('1', '1002', '000777', DATEADD(DAY, -3, CURRENT_DATE), '1', 0, 215.00, '', '1', '1', '101', DATEADD(DAY, 2, CURRENT_DATE));
INSERT INTO APL_PEDIDOSPENDENTESITENS VALUES ('1', '1', '5004', 21.50, 10, 0, 'Farinha de Trigo Dourado 5kg', DATEADD(DAY, 2, CURRENT_DATE));
INSERT INTO APL_TOTAIS VALUES ('1', '1001', FORMATDATETIME(DATEADD(MONTH, -1, CURRENT_DATE), 'yyyyMM'), 98.39, 459.00);

INSERT INTO AgrotisProductCropTableView VALUES ('5004', '1', 'Trigo');
INSERT INTO SignatureParametersView VALUES (1, 'ass\');
