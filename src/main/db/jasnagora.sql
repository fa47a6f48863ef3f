CREATE TABLE "TRAILS" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"DESCRIPTION" TEXT,"COORDINATES_ENCODED" TEXT,"TIME" TEXT,"LENGTH" TEXT,"COLOR" TEXT,"LEVEL" INTEGER,"TYPE" INTEGER,"IMAGE" TEXT,"WWW" TEXT,"WWW_TITLE" TEXT,"PRIORITY" INTEGER,"ACTIVE" INTEGER,"DELETED" INTEGER);
CREATE TABLE "TRAILS_POINTS" ("ID" INTEGER PRIMARY KEY ,"TRAIL_ID" INTEGER,"LATITUDE" REAL,"LONGITUDE" REAL,"NAME" TEXT,"DESCRIPTION" TEXT,"AUDIO" TEXT,"IMAGE" TEXT,"NOTIFY_RANGE" INTEGER,"ORDER" INTEGER,"OBJECT_ID" INTEGER,"AREA_ID" INTEGER,"ACTIVE" INTEGER,"BLOCKED" INTEGER);
CREATE TABLE "TRAILS_TYPE" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT);
CREATE TABLE "OBJECTS_CONTENT" ("ID" INTEGER PRIMARY KEY ,"OBJECT_ID" INTEGER,"NAME" TEXT,"CONTENT" TEXT,"ORDER" INTEGER);
CREATE TABLE "OBJECTS_BUTTONS" ("BUTTON_ID" INTEGER,"OBJECT_ID" INTEGER,"PRIORITY" INTEGER);
CREATE TABLE "OBJECTS_CATEGORY" ("ID" INTEGER PRIMARY KEY ,"PARENT" INTEGER,"NAME" TEXT,"ICON" TEXT,"ORDER" INTEGER,"COUNT" INTEGER);
CREATE TABLE "LISTS_ELEMENTS" ("ID" INTEGER PRIMARY KEY ,"LIST_ID" INTEGER,"LIST_CATEGORY_ID" INTEGER,"COMMUNITY_ID" INTEGER,"NAME" TEXT,"DESCRIPTION" TEXT,"CONTENT" TEXT,"IMAGE" TEXT,"AUDIO" TEXT,"CREATED" INTEGER,"PRIORITY" INTEGER,"ACTIVE" INTEGER);
CREATE TABLE "LISTS_ELEMENTS_IMAGES" ("ID" INTEGER PRIMARY KEY ,"LIST_ELEMENT_ID" INTEGER,"IMAGE" TEXT,"DELETED" INTEGER);
CREATE TABLE "LISTS_CATEGORIES" ("ID" INTEGER PRIMARY KEY ,"LIST_ID" INTEGER,"NAME" TEXT);
CREATE TABLE "LISTS_ELEMENTS_OBJECTS" ("ROWID" INTEGER PRIMARY KEY ,"LIST_ELEMENT_ID" INTEGER,"OBJECT_ID" INTEGER);
CREATE TABLE "CONTACT_CATEGORY" ("ID" INTEGER PRIMARY KEY );
CREATE TABLE "OBJECTS_IMAGES" ("ID" INTEGER PRIMARY KEY ,"OBJECT_ID" INTEGER,"IMAGE" TEXT);
CREATE TABLE "OBJECTS_PLACES" ("ID" INTEGER PRIMARY KEY ,"OBJECT_ID" INTEGER);
CREATE TABLE "EVENTS" ("ID" INTEGER PRIMARY KEY ,"APP_ID" INTEGER,"COMMUNITY_ID" INTEGER,"EVENT_TYPE_ID" INTEGER,"NAME" TEXT,"DESCRIPTION" TEXT,"IMAGE" TEXT,"PLACE" TEXT,"LATITUDE" REAL,"LONGITUDE" REAL,"DATE_FROM" TEXT,"DATE_TO" TEXT,"ACTIVE" INTEGER,"DELETED" INTEGER);
CREATE TABLE "APPS" ("ID" INTEGER PRIMARY KEY ,"ANDROID" TEXT,"COMMUNITY" TEXT,"DB_UPDATE" INTEGER,"DEEP_LINK_URL" TEXT,"LATITUDE" REAL,"LONGITUDE" REAL,"STYLE" TEXT);
CREATE TABLE "MENUS" ("ID" INTEGER PRIMARY KEY ,"PARENT" INTEGER,"NAME" TEXT,"DESCRIPTION" TEXT,"TYPE" TEXT,"ICON" TEXT,"IMAGE" TEXT,"ACTION" TEXT,"PARAMS" TEXT,"POSITION" INTEGER,"ANDROID" INTEGER,"VISIBILITY" INTEGER,"PRIORITY" INTEGER,"PRIORITY1" INTEGER,"PRIORITY2" INTEGER,"PRIORITY4" INTEGER,"PRIORITY8" INTEGER,"ACTIVE" INTEGER);
CREATE TABLE "LISTS" ("ID" INTEGER PRIMARY KEY ,"APP_ID" INTEGER,"NAME" TEXT,"TYPE" TEXT,"VOTING" INTEGER);
CREATE TABLE "EVENTS_TYPE" ("ID" INTEGER PRIMARY KEY );
CREATE TABLE "AREA" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT);
CREATE TABLE "GEO_COMMUNITY" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"GEOMETRY_ENCODED" TEXT,"LATITUDE" REAL,"LONGITUDE" REAL);
CREATE TABLE "GEO_DISTRICT" ("ID" INTEGER PRIMARY KEY );
CREATE TABLE "OBJECTS" ("ID" INTEGER PRIMARY KEY ,"APP_ID" INTEGER,"NAME" TEXT,"DESCRIPTION" TEXT,"LONGITUDE" REAL,"LATITUDE" REAL,"POLYGONS_ENCODED" TEXT,"ADDRESS" TEXT,"EMAIL" TEXT,"WWW" TEXT,"CONTACT" TEXT,"COLOR" TEXT,"IMAGE" TEXT,"POLYGONS" TEXT,"AUDIO" TEXT,"PLAN" TEXT,"CATEGORY_ID" INTEGER,"AREA_ID" INTEGER,"COMMUNITY_ID" INTEGER,"PRIORITY" INTEGER,"ACTIVE" INTEGER,"DELETED" INTEGER,"BLOCKED" INTEGER,"IMPORTED" INTEGER,"IMPORT_ID" INTEGER);
CREATE TABLE "PAGES" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"CONTENT" TEXT);
CREATE TABLE "PAGES_IMAGES" ("ID" INTEGER PRIMARY KEY );
CREATE TABLE "PAGES_BUTTONS" ("ROWID" INTEGER PRIMARY KEY ,"PAGE_ID" INTEGER,"BUTTON_ID" INTEGER,"PRIORITY" INTEGER);
CREATE TABLE "BUTTONS" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"IMAGE" TEXT,"ACTION" TEXT,"PARAMS" TEXT);
CREATE TABLE "LISTS_ELEMENTS_BUTTONS" ("ROWID" INTEGER PRIMARY KEY ,"LIST_ELEMENT_ID" INTEGER,"BUTTON_ID" INTEGER,"PRIORITY" INTEGER);
CREATE TABLE "COMMENTS" ("ID" INTEGER PRIMARY KEY ,"APP_ID" INTEGER,"MODULE" TEXT,"ITEM_ID" INTEGER,"APPUSER_ID" INTEGER,"ADDED" INTEGER,"MODIFIED" INTEGER,"AUTHOR" TEXT,"APPUSER_NAME" TEXT,"TEXT" TEXT,"SCORE" INTEGER,"DELETED" INTEGER);
CREATE TABLE "QUESTS" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"DESCRIPTION" TEXT,"IMAGE" TEXT,"COORDINATES_ENCODED" TEXT,"PRIORITY" INTEGER,"ACTIVE" INTEGER,"CAN_RESET" INTEGER,"VERIFY" INTEGER);
CREATE TABLE "QUESTS_BADGES" ("ID" INTEGER PRIMARY KEY ,"QUEST_ID" INTEGER,"NAME" TEXT,"IMAGE" TEXT,"MIN_SCORE" INTEGER,"MAX_TIME" INTEGER,"POINTS" TEXT,"ON_FINISH" INTEGER,"ACTIVE" INTEGER);
CREATE TABLE "QUESTS_ANSWERS" ("ID" INTEGER PRIMARY KEY ,"QUEST_QUESTION_ID" INTEGER,"ANSWER" TEXT,"IMAGE" TEXT,"SCORE" INTEGER,"ORDER" INTEGER);
CREATE TABLE "QUESTS_POINTS" ("ID" INTEGER PRIMARY KEY ,"QUEST_ID" INTEGER,"NAME" TEXT,"DESCRIPTION" TEXT,"HINT" TEXT,"LATITUDE" REAL,"LONGITUDE" REAL,"DELTA" INTEGER,"QRDATA" TEXT,"IMAGE" TEXT,"ORDER" INTEGER);
CREATE TABLE "QUESTS_QUESTIONS" ("ID" INTEGER PRIMARY KEY ,"QUEST_POINT_ID" INTEGER,"TYPE" TEXT,"QUESTION" TEXT,"IMAGE" TEXT,"ORDER" INTEGER);
CREATE TABLE "EVENTS_PROGRAM" ("ID" INTEGER PRIMARY KEY ,"EVENT_ID" INTEGER,"OBJECT_ID" INTEGER,"PLACE_ID" INTEGER,"TIME_FROM" INTEGER,"TIME_TO" INTEGER,"LATITUDE" REAL,"LONGITUDE" REAL,"NAME" TEXT,"DESCRIPTION" TEXT,"ACTIVE" INTEGER);
CREATE TABLE "APPS_SETTINGS" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"VALUE" TEXT);
CREATE TABLE "PUSH_CATEGORY" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT);
CREATE TABLE "EVENTS_PROGRAM_LISTS_ELEMENTS" ("EVENTS_PROGRAM_ID" INTEGER,"LIST_ELEMENT_ID" INTEGER);
CREATE TABLE "APPS_CODES" ("ID" INTEGER PRIMARY KEY ,"ENCRYPTED" TEXT,"VALID_FROM" TEXT,"VALID_TO" TEXT);

-- =====================================================================
-- Content of the Jasna Góra guide (app id 1): a small, invented data set.
-- Dates are relative to the moment the database is built (SQLite 'now').
-- Millisecond timestamps: CAST(strftime('%s', ...) AS INTEGER)*1000.
-- =====================================================================

-- ---------- App and its settings ----------
INSERT INTO "APPS" ("ID","ANDROID","COMMUNITY","DB_UPDATE","DEEP_LINK_URL","LATITUDE","LONGITUDE","STYLE") VALUES
 (1,'pl.wm.jasnagora','1',CAST(strftime('%s','now') AS INTEGER)*1000,'https://guide.example/jasnagora',50.8123,19.0973,
  'body{font-family:sans-serif;color:#333;} h2{color:#1a3a6b;}');

-- home_bottom_bar_mode: 'title', 'image' or 'mixed' (HomeBaseFragment.showFooterText/showFooterIcon)
INSERT INTO "APPS_SETTINGS" ("ID","NAME","VALUE") VALUES
 (1,'home_columns','3'),
 (2,'home_columns_title_enable','1'),
 (3,'home_bottom_bar_mode','mixed'),
 (4,'home_slider_hidden_enable','0'),
 (5,'menu_position_2_limit','9'),
 (6,'menu_position_4_limit','3');

INSERT INTO "APPS_CODES" ("ID","ENCRYPTED","VALID_FROM","VALID_TO") VALUES
 (1,'8475d3ff6d0318e0dbea4dd97dbb7a82',date('now','-30 days'),date('now','+365 days')); -- md5('JG-PRZEWODNIK-2024')

-- ---------- Geography ----------
INSERT INTO "AREA" ("ID","NAME") VALUES
 (1,'Wzgórze Jasnogórskie'),
 (2,'Śródmieście Częstochowy');

-- GEOMETRY_ENCODED: Google encoded polyline of the outline
INSERT INTO "GEO_COMMUNITY" ("ID","NAME","GEOMETRY_ENCODED","LATITUDE","LONGITUDE") VALUES
 (1,'Jasna Góra','orcuHohpsBg@g^nFoKrNbBbBf^kHnK',50.8123,19.0973),
 (2,'Śródmieście','orcuH_grsBgEoaDrg@oKjHnaD',50.8110,19.1180),
 (3,'Podjasnogórska','kvbuHovnsBg@ovAn_@gEbBnvA',50.8069,19.0935);

INSERT INTO "GEO_DISTRICT" ("ID") VALUES (1),(2);
INSERT INTO "CONTACT_CATEGORY" ("ID") VALUES (1),(2);

-- ---------- Menus ----------
-- POSITION bit mask: 1 drawer, 2 home grid, 4 slider, 8 footer; PRIORITYn orders position n (higher first).
-- VISIBILITY: 0 always, 1 signed-in only, 2 guests only. Children of menu 10 (PARENT 10) have POSITION 0:
-- they are shown only by showSubmenusList (ordered by PRIORITY1). ICON: the drawer's icon, the first character
-- drawn in the menu font (R.string.font_menu), here a symbol of the DejaVu Sans copy that stands in for it.
INSERT INTO "MENUS" ("ID","PARENT","NAME","DESCRIPTION","TYPE","ICON","IMAGE","ACTION","PARAMS","POSITION","ANDROID","VISIBILITY","PRIORITY","PRIORITY1","PRIORITY2","PRIORITY4","PRIORITY8","ACTIVE") VALUES
 (1,0,'Start',NULL,'element','↻','menu/start.png','showHome','',9,1,0,100,100,0,0,40,1),
 (2,0,'Obiekty sanktuarium',NULL,'element','☷','menu/obiekty.png','showObjects','1,2,3',3,1,0,90,90,90,0,0,1),
 (3,0,'Mapa',NULL,'element','⚐','menu/mapa.png','showMap','',3,1,0,85,85,85,0,0,1),
 (4,0,'Wydarzenia',NULL,'element','▦','menu/wydarzenia.png','showEvents','',3,1,0,80,80,80,0,0,1),
 (5,0,'Aktualności',NULL,'element','✎','menu/aktualnosci.png','showList','1',3,1,0,75,75,75,0,0,1),
 (6,0,'Trasy zwiedzania',NULL,'element','↔','menu/trasy.png','showListTrails','',3,1,0,70,70,70,0,0,1),
 (7,0,'Gra terenowa',NULL,'element','◎','menu/gra.png','showQuests','',3,1,0,65,65,65,0,0,1),
 (8,0,'O sanktuarium',NULL,'element','✎','menu/o_sanktuarium.png','showText','1',3,1,0,60,60,60,0,0,1),
 (9,0,'Pogoda',NULL,'element','⚑','menu/pogoda.png','showWeather','50.8123,19.0973',2,1,0,55,0,55,0,0,1),
 (10,0,'Więcej',NULL,'element','⋮','menu/wiecej.png','showSubmenusList','',2,1,0,50,0,50,0,0,1),
 (11,0,'',NULL,'separator','',NULL,'','',1,1,0,0,58,0,0,0,1),
 (12,0,'Moje konto','Logowanie, profil i wyniki','header','☺',NULL,'','',1,1,0,0,55,0,0,0,1),
 (13,12,'Zaloguj się',NULL,'element','',NULL,'showLogin','',1,1,2,0,40,0,0,0,1),
 (14,12,'Mój profil',NULL,'element','',NULL,'showAccount','',1,1,1,0,39,0,0,0,1),
 (15,12,'Moje wyniki',NULL,'element','',NULL,'showUserResult','',1,1,0,0,38,0,0,0,1),
 (16,12,'Wyloguj się',NULL,'element','',NULL,'showLogout','',1,1,1,0,37,0,0,0,1),
 (17,0,'',NULL,'separator','',NULL,'','',1,1,0,0,30,0,0,0,1),
 (18,0,'Powiadomienia',NULL,'element','▼',NULL,'showPushSettings','',1,1,0,0,25,0,0,0,1),
 (19,0,'Wszystkie funkcje',NULL,'element','⋮',NULL,'showSubmenusList','10',1,1,0,0,20,0,0,0,1),
 (20,0,'jasnagora.com',NULL,'element','✉','menu/www.png','showURL','https://www.jasnagora.com',9,1,0,0,15,0,0,10,1),
 (21,0,'Najważniejsze',NULL,'element','◎','menu/najwazniejsze.png','showMapPriority','',8,1,0,0,0,0,0,30,1),
 (22,0,'Kontakt',NULL,'element','✉','menu/kontakt.png','showList','2',8,1,0,0,0,0,0,20,1),
 (23,0,'Apel Jasnogórski','Codziennie o 21:00 w Kaplicy Cudownego Obrazu','element','▦','slider/apel.jpg','showEvent','1',4,1,0,0,0,0,30,0,1),
 (24,0,'Droga Krzyżowa na Wałach','Czternaście stacji w parku pod wałami','element','↔','slider/droga_krzyzowa.jpg','showMapTrail','1',4,1,0,0,0,0,20,0,1),
 (25,0,'Cudowny Obraz','Serce sanktuarium','element','⚐','slider/cudowny_obraz.jpg','showObjectOnMap','2',4,1,0,0,0,0,10,0,1),
 (26,10,'Prowadź do Bazyliki',NULL,'element','','menu/nawigacja.png','showNavigation','50.81236,19.09714',0,1,0,0,100,0,0,0,1),
 (27,10,'Mapa świątyń i kaplic',NULL,'element','','menu/mapa.png','showMap','1',0,1,0,0,98,0,0,0,1),
 (28,10,'Program uroczystości',NULL,'element','','menu/program.png','showEventsTop','',0,1,0,0,96,0,0,0,1),
 (29,10,'Mój program',NULL,'element','','menu/ulubione.png','showEventsFavourite','',0,1,0,0,94,0,0,0,1),
 (30,10,'Pielgrzymki',NULL,'element','','menu/pielgrzymki.png','showEvents','2',0,1,0,0,92,0,0,0,1),
 (31,10,'Ankiety',NULL,'element','','menu/ankiety.png','showPolls','',0,1,0,0,90,0,0,0,1),
 (32,10,'Najchętniej odwiedzane',NULL,'element','','menu/ranking.png','showList','3',0,1,0,0,88,0,0,0,1),
 (33,10,'Głosowanie',NULL,'element','','menu/glosowanie.png','showList','4',0,1,0,0,86,0,0,0,1),
 (34,10,'Obrona Jasnej Góry 1655',NULL,'element','','menu/historia.png','showListElement','3',0,1,0,0,84,0,0,0,1),
 (35,10,'Forum pielgrzymów',NULL,'element','','menu/forum.png','showHydePark','1',0,1,0,0,82,0,0,0,1),
 (36,10,'Transmisja z Kaplicy',NULL,'element','','menu/transmisja.png','showVideoStream','https://www.jasnagora.com/transmisja/kaplica.m3u8',0,1,0,0,80,0,0,0,1),
 (37,10,'Trasy piesze',NULL,'element','','menu/trasy.png','showListTrails','1',0,1,0,0,78,0,0,0,1),
 (38,10,'Gry – tryb testowy',NULL,'element','','menu/gra.png','showQuestsTest','',0,1,0,0,76,0,0,0,1),
 (39,10,'Śladami obrony',NULL,'element','','menu/gra.png','showQuestMap','1',0,1,0,0,74,0,0,0,1),
 (40,10,'Skarbiec – gra testowa',NULL,'element','','menu/gra.png','showQuestMapTest','2',0,1,0,0,72,0,0,0,1),
 (41,10,'Pogoda w okolicy',NULL,'element','','menu/pogoda.png','showWeatherCommunitiesMap','',0,1,0,0,70,0,0,0,1),
 (42,10,'Mapa pogody',NULL,'element','','menu/pogoda.png','showWeather','',0,1,0,0,68,0,0,0,1),
 (43,10,'Komunikacja miejska',NULL,'element','','menu/autobus.png','showBus','',0,1,0,0,66,0,0,0,1),
 (44,10,'Kontakty',NULL,'element','','menu/kontakt.png','showContacts','',0,1,0,0,64,0,0,0,1),
 (45,10,'Otrzymane powiadomienia',NULL,'element','','menu/powiadomienia.png','showPushMessages','',0,1,0,0,62,0,0,0,1),
 (46,10,'Ulubione transmisje',NULL,'element','','menu/transmisja.png','showWatchSettings','',0,1,0,0,60,0,0,0,1),
 (47,10,'Zasady zwiedzania',NULL,'element','','menu/zasady.png','showText','2',0,1,0,0,58,0,0,0,1);

-- ---------- Buttons (ACTION/PARAMS as in menus) ----------
INSERT INTO "BUTTONS" ("ID","NAME","IMAGE","ACTION","PARAMS") VALUES
 (1,'Prowadź do Bazyliki',NULL,'showNavigation','50.81236,19.09714'),
 (2,'Pokaż Kaplicę na mapie',NULL,'showObjectOnMap','2'),
 (3,'Godziny otwarcia',NULL,'showText','3'),
 (4,'Strona sanktuarium',NULL,'showURL','https://www.jasnagora.com'),
 (5,'Szczegóły uroczystości',NULL,'showEvent','2'),
 (6,'Przejdź Drogę Krzyżową',NULL,'showMapTrail','1'),
 (7,'Zagraj w grę terenową',NULL,'showQuestMap','1'),
 (8,'Kontakt',NULL,'showList','2'),
 (9,'Program uroczystości',NULL,'showEventsTop',''),
 (10,'Skarbiec na mapie',NULL,'showObjectOnMap','4');

-- ---------- Objects ----------
-- Category tree: 3 top categories (PARENT 0) with 2 subcategories each; COUNT = objects under the category.
INSERT INTO "OBJECTS_CATEGORY" ("ID","PARENT","NAME","ICON","ORDER","COUNT") VALUES
 (1,0,'Świątynie i kaplice','church',1,3),
 (2,0,'Muzea i zabytki','museum',2,5),
 (3,0,'Okolica','city',3,4),
 (4,1,'Bazylika i kaplice','chapel',4,2),
 (5,1,'Miejsca modlitwy','prayer',5,1),
 (6,2,'Muzea','gallery',6,3),
 (7,2,'Wały i fortyfikacje','fortress',7,2),
 (8,3,'Miejsca w Częstochowie','landmark',8,2),
 (9,3,'Informacja i noclegi','info',9,2);

-- PRIORITY 1: shown by showMapPriority
INSERT INTO "OBJECTS" ("ID","APP_ID","NAME","DESCRIPTION","LONGITUDE","LATITUDE","POLYGONS_ENCODED","ADDRESS","EMAIL","WWW","CONTACT","COLOR","IMAGE","POLYGONS","AUDIO","PLAN","CATEGORY_ID","AREA_ID","COMMUNITY_ID","PRIORITY","ACTIVE","DELETED","BLOCKED","IMPORTED","IMPORT_ID") VALUES
 (1,1,'Bazylika Wniebowzięcia NMP','<p>Barokowa bazylika z bogato zdobionym wnętrzem, nad którą góruje ponad stumetrowa wieża.</p>',19.09714,50.81236,'micuHszpsB?cBhA??bB','ul. o. A. Kordeckiego 2, 42-225 Częstochowa','informacja@jasnagora.example','https://www.jasnagora.com','+48 34 365 38 88',NULL,'objects/bazylika.jpg',NULL,NULL,NULL,4,1,1,1,1,0,0,NULL,NULL),
 (2,1,'Kaplica Cudownego Obrazu','<p>Najważniejsze miejsce sanktuarium: tu znajduje się ikona Matki Bożej Częstochowskiej.</p>',19.09682,50.81245,NULL,'ul. o. A. Kordeckiego 2, 42-225 Częstochowa',NULL,'https://www.jasnagora.com',NULL,NULL,'objects/kaplica.jpg',NULL,NULL,NULL,4,1,1,1,1,0,0,NULL,NULL),
 (3,1,'Ołtarz Polowy na Szańcu','<p>Ołtarz na wałach, przy którym odprawiane są Msze św. dla wielkich pielgrzymek.</p>',19.09610,50.81150,NULL,'Wały jasnogórskie',NULL,NULL,NULL,NULL,'objects/oltarz_polowy.jpg',NULL,NULL,NULL,5,1,1,0,1,0,0,NULL,NULL),
 (4,1,'Skarbiec Jasnogórski','<p>Wota i dary składane przez pielgrzymów od XV wieku: monstrancje, kielichy, biżuteria.</p>',19.09748,50.81262,NULL,'ul. o. A. Kordeckiego 2, 42-225 Częstochowa','muzeum@jasnagora.example',NULL,'+48 34 377 76 00',NULL,'objects/skarbiec.jpg',NULL,NULL,NULL,6,1,1,1,1,0,0,NULL,NULL),
 (5,1,'Muzeum 600-lecia Jasnej Góry','<p>Historia sanktuarium i narodu w pamiątkach, dokumentach i wotach.</p>',19.09790,50.81210,NULL,'ul. o. A. Kordeckiego 2, 42-225 Częstochowa','muzeum@jasnagora.example',NULL,'+48 34 377 76 00',NULL,'objects/muzeum_600.jpg',NULL,NULL,NULL,6,1,1,0,1,0,0,NULL,NULL),
 (6,1,'Droga Krzyżowa na Wałach','<p>Monumentalne stacje Drogi Krzyżowej w parku u stóp wałów klasztornych.</p>',19.09630,50.81075,NULL,'Park Podjasnogórski',NULL,NULL,NULL,NULL,'objects/droga_krzyzowa.jpg',NULL,NULL,NULL,7,1,1,1,1,0,0,NULL,NULL),
 (7,1,'Bastion św. Barbary','<p>Jeden z czterech bastionów twierdzy, która w 1655 roku oparła się oblężeniu.</p>',19.09800,50.81300,NULL,'Wały jasnogórskie',NULL,NULL,NULL,NULL,'objects/bastion.jpg',NULL,NULL,NULL,7,1,1,0,1,0,0,NULL,NULL),
 (8,1,'Arsenał','<p>Dawny arsenał twierdzy, dziś sala wystaw i zbiory militariów.</p>',19.09640,50.81270,NULL,'ul. o. A. Kordeckiego 2, 42-225 Częstochowa',NULL,NULL,NULL,NULL,'objects/arsenal.jpg',NULL,NULL,NULL,6,1,1,0,1,0,0,NULL,NULL),
 (9,1,'Aleja Najświętszej Maryi Panny','<p>Reprezentacyjna aleja Częstochowy prowadząca od Starego Rynku pod Jasną Górę.</p>',19.11300,50.81150,NULL,'Aleja NMP, Częstochowa',NULL,NULL,NULL,NULL,'objects/aleja_nmp.jpg',NULL,NULL,NULL,8,2,2,0,1,0,0,NULL,NULL),
 (10,1,'Pomnik Jana Pawła II','<p>Pomnik papieża pielgrzyma u stóp Jasnej Góry.</p>',19.09950,50.81160,NULL,'Plac przed Jasną Górą',NULL,NULL,NULL,NULL,'objects/pomnik_jp2.jpg',NULL,NULL,NULL,8,1,3,0,1,0,0,NULL,NULL),
 (11,1,'Biuro Informacji Jasnogórskiej','<p>Informacja dla pielgrzymów, zamawianie przewodników i intencji.</p>',19.09900,50.81200,NULL,'ul. o. A. Kordeckiego 2, 42-225 Częstochowa','informacja@jasnagora.example',NULL,'+48 34 365 38 88',NULL,'objects/informacja.jpg',NULL,NULL,NULL,9,1,1,0,1,0,0,NULL,NULL),
 (12,1,'Dom Pielgrzyma','<p>Noclegi i stołówka dla pielgrzymów, kilka minut od bram klasztoru.</p>',19.09450,50.81390,NULL,'ul. ks. S. Wyszyńskiego 1/31, 42-225 Częstochowa','dompielgrzyma@jasnagora.example',NULL,'+48 34 377 75 64',NULL,'objects/dom_pielgrzyma.jpg',NULL,NULL,NULL,9,1,3,0,1,0,0,NULL,NULL);

-- Tabs of the object screen, by ORDER; the 'streetview' entry only feeds the street view button.
INSERT INTO "OBJECTS_CONTENT" ("ID","OBJECT_ID","NAME","CONTENT","ORDER") VALUES
 (1,1,'Historia','<p>Obecny kształt bazylika otrzymała po pożarze w 1690 roku; wnętrze zdobią freski Karla Dankwarta.</p>',1),
 (2,1,'Zwiedzanie','<p>Bazylika jest otwarta codziennie od 5:00 do 21:30. Prosimy o zachowanie ciszy.</p>',2),
 (3,1,'Ciekawostki','<p>Wieża ma ponad 106 metrów wysokości, a jej kurant wygrywa melodie maryjne.</p>',3),
 (4,1,'streetview','cbll=50.81236,19.09714',9),
 (5,2,'Historia','<p>Obraz przybył na Jasną Górę w 1384 roku. Kaplica była wielokrotnie rozbudowywana.</p>',1),
 (6,2,'Nabożeństwa','<p>Odsłonięcie Obrazu o 6:00 i 13:30, zasłonięcie o 12:00 i 21:20 po Apelu.</p>',2),
 (7,3,'Historia','<p>Ołtarz powstał na dawnym szańcu i służy największym zgromadzeniom.</p>',1),
 (8,3,'Zwiedzanie','<p>Dostępny z wałów od strony parku, dla osób niepełnosprawnych przez bramę południową.</p>',2),
 (9,4,'Zbiory','<p>Ponad osiem tysięcy wotów, w tym monstrancje, różańce i ordery.</p>',1),
 (10,4,'Bilety','<p>Wstęp wolny, wejście grupowe po wcześniejszej rezerwacji.</p>',2),
 (11,5,'Zbiory','<p>Pamiątki historyczne, instrumenty muzyczne dawnej kapeli jasnogórskiej.</p>',1),
 (12,5,'Zwiedzanie','<p>Zwiedzanie z przewodnikiem trwa około 40 minut.</p>',2),
 (13,6,'Historia','<p>Stacje z brązu wykonał Pius Weloński na początku XX wieku.</p>',1),
 (14,6,'Modlitwa','<p>Nabożeństwo Drogi Krzyżowej odprawiane jest w piątki o 15:30.</p>',2),
 (15,7,'Historia','<p>Bastion wzniesiono w XVII wieku; zachowały się kazamaty i strzelnice.</p>',1),
 (16,7,'Zwiedzanie','<p>Spacer po wałach jest możliwy od wiosny do jesieni.</p>',2),
 (17,8,'Historia','<p>W arsenale przechowywano broń obrońców twierdzy.</p>',1),
 (18,8,'Wystawy','<p>Wystawy czasowe poświęcone historii klasztoru.</p>',2),
 (19,9,'Historia','<p>Aleja powstała w XIX wieku, łącząc Starą i Nową Częstochowę.</p>',1),
 (20,9,'Spacer','<p>Najpiękniejsza jest wieczorem, z widokiem na podświetloną wieżę.</p>',2),
 (21,10,'Historia','<p>Pomnik upamiętnia pielgrzymki Jana Pawła II na Jasną Górę.</p>',1),
 (22,10,'Dojazd','<p>Kilka minut pieszo od parkingu przy ul. Klasztornej.</p>',2),
 (23,11,'Usługi','<p>Przewodnicy, intencje mszalne, informacja o nabożeństwach.</p>',1),
 (24,11,'Godziny','<p>Czynne codziennie od 7:00 do 19:00.</p>',2),
 (25,12,'Noclegi','<p>Pokoje jedno- i wieloosobowe, także dla grup pielgrzymkowych.</p>',1),
 (26,12,'Stołówka','<p>Posiłki dla pielgrzymów w godzinach 7:00–19:00.</p>',2);

INSERT INTO "OBJECTS_IMAGES" ("ID","OBJECT_ID","IMAGE") VALUES
 (1,1,'objects/bazylika_wnetrze.jpg'),
 (2,1,'objects/bazylika_wieza.jpg'),
 (3,2,'objects/kaplica_oltarz.jpg'),
 (4,2,'objects/kaplica_wota.jpg'),
 (5,4,'objects/skarbiec_monstrancja.jpg'),
 (6,5,'objects/muzeum_600_sala.jpg'),
 (7,6,'objects/droga_krzyzowa_stacja.jpg'),
 (8,7,'objects/bastion_mury.jpg'),
 (9,9,'objects/aleja_nmp_wieczor.jpg'),
 (10,12,'objects/dom_pielgrzyma_recepcja.jpg');

-- One button per object (MObjects.getObjectButton reads a unique row)
INSERT INTO "OBJECTS_BUTTONS" ("BUTTON_ID","OBJECT_ID","PRIORITY") VALUES
 (1,1,10),
 (5,2,10),
 (7,3,10),
 (3,4,10),
 (3,5,10),
 (6,6,10),
 (8,11,10);

-- Places of the events programme (EVENTS_PROGRAM.PLACE_ID)
INSERT INTO "OBJECTS_PLACES" ("ID","OBJECT_ID") VALUES (1,1),(2,2),(3,3);

-- ---------- Events ----------
INSERT INTO "EVENTS_TYPE" ("ID") VALUES (1),(2),(3); -- 1 services, 2 pilgrimages, 3 culture

-- DATE_FROM/DATE_TO: 'yyyy-MM-dd HH:mm:ss'; 00:00 / 23:59 mean whole days. Event 6 is over and is not listed.
INSERT INTO "EVENTS" ("ID","APP_ID","COMMUNITY_ID","EVENT_TYPE_ID","NAME","DESCRIPTION","IMAGE","PLACE","LATITUDE","LONGITUDE","DATE_FROM","DATE_TO","ACTIVE","DELETED") VALUES
 (1,1,1,1,'Apel Jasnogórski','<p>Codzienna modlitwa wieczorna przed Cudownym Obrazem.</p>','events/apel.jpg','Kaplica Cudownego Obrazu',50.81245,19.09682,strftime('%Y-%m-%d 21:00:00','now'),strftime('%Y-%m-%d 21:30:00','now'),1,0),
 (2,1,1,1,'Uroczystość NMP Częstochowskiej','<p>Dwa dni modlitwy z udziałem pielgrzymów z całej Polski. Szczegółowy program poniżej.</p>','events/uroczystosc.jpg','Szczyt Jasnej Góry',50.81150,19.09610,strftime('%Y-%m-%d 00:00:00','now','+3 days'),strftime('%Y-%m-%d 23:59:00','now','+4 days'),1,0),
 (3,1,2,2,'Wejście Pieszej Pielgrzymki Warszawskiej','<p>Powitanie pielgrzymów na Alei NMP i wejście na Jasną Górę.</p>','events/pielgrzymka.jpg','Aleja Najświętszej Maryi Panny',50.81150,19.11300,strftime('%Y-%m-%d 10:00:00','now','+7 days'),strftime('%Y-%m-%d 12:00:00','now','+7 days'),1,0),
 (4,1,1,3,'Koncert organowy w Bazylice','<p>Muzyka organowa baroku w wykonaniu organisty Bazyliki.</p>','events/koncert.jpg','Bazylika jasnogórska',50.81236,19.09714,strftime('%Y-%m-%d 19:00:00','now','+10 days'),strftime('%Y-%m-%d 20:30:00','now','+10 days'),1,0),
 (5,1,1,1,'Nocne czuwanie młodzieży','<p>Modlitwa, konferencje i Msza św. o północy.</p>','events/czuwanie.jpg','Kaplica Cudownego Obrazu',50.81245,19.09682,strftime('%Y-%m-%d 21:00:00','now','+14 days'),strftime('%Y-%m-%d 06:00:00','now','+15 days'),1,0),
 (6,1,1,3,'Wystawa „Votum” w Arsenale','<p>Wystawa wotów z XVII wieku.</p>','events/wystawa.jpg','Arsenał',50.81270,19.09640,strftime('%Y-%m-%d 10:00:00','now','-30 days'),strftime('%Y-%m-%d 17:00:00','now','-2 days'),1,0);

-- TIME_FROM/TIME_TO: milliseconds
INSERT INTO "EVENTS_PROGRAM" ("ID","EVENT_ID","OBJECT_ID","PLACE_ID","TIME_FROM","TIME_TO","LATITUDE","LONGITUDE","NAME","DESCRIPTION","ACTIVE") VALUES
 (1,2,2,2,CAST(strftime('%s','now','start of day','+3 days','+6 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+3 days','+7 hours') AS INTEGER)*1000,50.81245,19.09682,'Odsłonięcie Cudownego Obrazu','<p>Uroczyste odsłonięcie Obrazu przy dźwiękach fanfar.</p>',1),
 (2,2,3,3,CAST(strftime('%s','now','start of day','+3 days','+11 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+3 days','+13 hours') AS INTEGER)*1000,50.81150,19.09610,'Suma odpustowa na Szczycie','<p>Msza św. przy Ołtarzu Polowym z homilią kustosza.</p>',1),
 (3,2,6,NULL,CAST(strftime('%s','now','start of day','+3 days','+15 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+3 days','+16 hours') AS INTEGER)*1000,50.81075,19.09630,'Droga Krzyżowa na Wałach','<p>Nabożeństwo przy czternastu stacjach.</p>',1),
 (4,2,2,2,CAST(strftime('%s','now','start of day','+3 days','+21 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+3 days','+21 hours','+30 minutes') AS INTEGER)*1000,50.81245,19.09682,'Apel Jasnogórski z rozważaniem',NULL,1),
 (5,2,1,1,CAST(strftime('%s','now','start of day','+4 days','+10 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+4 days','+11 hours','+30 minutes') AS INTEGER)*1000,50.81236,19.09714,'Procesja wokół Wałów','<p>Procesja z Najświętszym Sakramentem.</p>',1),
 (6,4,1,1,CAST(strftime('%s','now','start of day','+10 days','+19 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+10 days','+20 hours','+30 minutes') AS INTEGER)*1000,50.81236,19.09714,'Recital: muzyka organowa baroku','<p>Bach, Buxtehude i kompozytorzy jasnogórscy.</p>',1),
 (7,5,2,2,CAST(strftime('%s','now','start of day','+14 days','+21 hours') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+14 days','+22 hours') AS INTEGER)*1000,50.81245,19.09682,'Konferencja i modlitwa','<p>Rozważanie dla młodzieży.</p>',1),
 (8,5,1,1,CAST(strftime('%s','now','start of day','+15 days') AS INTEGER)*1000,CAST(strftime('%s','now','start of day','+15 days','+1 hours') AS INTEGER)*1000,50.81236,19.09714,'Msza św. o północy',NULL,1);

-- Speakers of the programme items: elements of the 'people' list 5
INSERT INTO "EVENTS_PROGRAM_LISTS_ELEMENTS" ("EVENTS_PROGRAM_ID","LIST_ELEMENT_ID") VALUES
 (2,13),(2,14),(3,14),(5,13),(6,15),(7,14);

-- ---------- Lists ----------
-- TYPE as lists.Type reads it; VOTING: 0 none, 1 many (score from comments), 2 single vote
INSERT INTO "LISTS" ("ID","APP_ID","NAME","TYPE","VOTING") VALUES
 (1,1,'Aktualności','news',0),
 (2,1,'Kontakty','contact',0),
 (3,1,'Najchętniej odwiedzane miejsca','percent',1),
 (4,1,'Twoje ulubione miejsce','element',2),
 (5,1,'Duszpasterze i muzycy','people',0);

INSERT INTO "LISTS_CATEGORIES" ("ID","LIST_ID","NAME") VALUES
 (1,1,'Sanktuarium'),
 (2,1,'Pielgrzymki'),
 (3,2,'Informacja'),
 (4,2,'Muzea'),
 (5,2,'Noclegi'),
 (6,5,'Duszpasterze'),
 (7,5,'Muzycy');

-- Contacts: CONTENT = phone;e-mail. Percent list: CONTENT = the percentage.
INSERT INTO "LISTS_ELEMENTS" ("ID","LIST_ID","LIST_CATEGORY_ID","COMMUNITY_ID","NAME","DESCRIPTION","CONTENT","IMAGE","AUDIO","CREATED","PRIORITY","ACTIVE") VALUES
 (1,1,1,1,'Nowe godziny otwarcia Skarbca','<p>Od poniedziałku Skarbiec będzie czynny dłużej.</p>','<p>Skarbiec Jasnogórski zaprasza codziennie od 9:00 do 17:00, w niedziele od 11:00.</p>','lists/skarbiec.jpg',NULL,(CAST(strftime('%s','now','-1 days') AS INTEGER))*1000,1,1),
 (2,1,2,2,'Pielgrzymki piesze w drodze','<p>Na Jasną Górę zmierza kilkadziesiąt grup pieszych.</p>','<p>Pierwsze grupy dotrą w przyszłym tygodniu. Prosimy o korzystanie z wejścia od Alei NMP.</p>','lists/pielgrzymki.jpg',NULL,(CAST(strftime('%s','now','-3 days') AS INTEGER))*1000,0,1),
 (3,1,1,1,'Rocznica obrony Jasnej Góry 1655','<p>Wspominamy obronę klasztoru pod wodzą o. Augustyna Kordeckiego.</p>','<p>W grudniu 1655 roku po czterdziestu dniach oblężenia wojska szwedzkie odstąpiły od twierdzy.</p>','lists/obrona.jpg',NULL,(CAST(strftime('%s','now','-7 days') AS INTEGER))*1000,0,1),
 (4,2,3,1,'Biuro Informacji Jasnogórskiej','Informacja dla pielgrzymów, przewodnicy','+48 34 365 38 88;informacja@jasnagora.example','lists/informacja.jpg',NULL,(CAST(strftime('%s','now','-60 days') AS INTEGER))*1000,10,1),
 (5,2,4,1,'Muzea Jasnogórskie','Rezerwacja zwiedzania grupowego','+48 34 377 76 00;muzeum@jasnagora.example',NULL,NULL,(CAST(strftime('%s','now','-60 days') AS INTEGER))*1000,5,1),
 (6,2,5,3,'Dom Pielgrzyma – recepcja','Noclegi dla pielgrzymów','+48 34 377 75 64;dompielgrzyma@jasnagora.example',NULL,NULL,(CAST(strftime('%s','now','-60 days') AS INTEGER))*1000,0,1),
 (7,3,NULL,1,'Kaplica Cudownego Obrazu','Odwiedza ją niemal każdy pielgrzym','94','lists/kaplica.jpg',NULL,(CAST(strftime('%s','now','-20 days') AS INTEGER))*1000,3,1),
 (8,3,NULL,1,'Skarbiec Jasnogórski','Wota i dary pielgrzymów','71','lists/skarbiec.jpg',NULL,(CAST(strftime('%s','now','-20 days') AS INTEGER))*1000,2,1),
 (9,3,NULL,1,'Droga Krzyżowa na Wałach','Stacje w parku pod wałami','58','lists/droga_krzyzowa.jpg',NULL,(CAST(strftime('%s','now','-20 days') AS INTEGER))*1000,1,1),
 (10,4,NULL,1,'Bazylika','<p>Barokowe wnętrze i wieża.</p>','<p>Oddaj głos na Bazylikę.</p>','lists/bazylika.jpg',NULL,(CAST(strftime('%s','now','-10 days') AS INTEGER))*1000,0,1),
 (11,4,NULL,1,'Ołtarz Polowy','<p>Miejsce wielkich zgromadzeń.</p>','<p>Oddaj głos na Ołtarz Polowy.</p>','lists/oltarz.jpg',NULL,(CAST(strftime('%s','now','-10 days') AS INTEGER))*1000,0,1),
 (12,4,NULL,1,'Bastion św. Barbary','<p>Fragment dawnej twierdzy.</p>','<p>Oddaj głos na Bastion.</p>','lists/bastion.jpg',NULL,(CAST(strftime('%s','now','-10 days') AS INTEGER))*1000,0,1),
 (13,5,6,1,'o. Jan Wierzbicki OSPPE','Kustosz sanktuarium','<p>Paulin, od wielu lat posługuje pielgrzymom na Jasnej Górze.</p>','lists/wierzbicki.jpg',NULL,(CAST(strftime('%s','now','-90 days') AS INTEGER))*1000,10,1),
 (14,5,6,1,'o. Tomasz Lipiński OSPPE','Duszpasterz pielgrzymek','<p>Rekolekcjonista i opiekun pielgrzymek pieszych.</p>','lists/lipinski.jpg',NULL,(CAST(strftime('%s','now','-90 days') AS INTEGER))*1000,5,1),
 (15,5,7,1,'Paweł Zieliński','Organista Bazyliki','<p>Absolwent akademii muzycznej, koncertuje w kraju i za granicą.</p>','lists/zielinski.jpg',NULL,(CAST(strftime('%s','now','-90 days') AS INTEGER))*1000,0,1);

INSERT INTO "LISTS_ELEMENTS_IMAGES" ("ID","LIST_ELEMENT_ID","IMAGE","DELETED") VALUES
 (1,1,'lists/skarbiec_sala.jpg',0),
 (2,1,'lists/skarbiec_wota.jpg',0),
 (3,2,'lists/pielgrzymi_aleja.jpg',0),
 (4,3,'lists/obrona_obraz.jpg',0),
 (5,3,'lists/obrona_stary.jpg',1);

-- An element may have several buttons (element 3 has two): MObjects.getButton takes the one of highest priority
INSERT INTO "LISTS_ELEMENTS_BUTTONS" ("ROWID","LIST_ELEMENT_ID","BUTTON_ID","PRIORITY") VALUES
 (1,1,10,10),
 (2,2,9,10),
 (3,3,7,10),
 (4,3,2,5);

INSERT INTO "LISTS_ELEMENTS_OBJECTS" ("ROWID","LIST_ELEMENT_ID","OBJECT_ID") VALUES
 (1,7,2),(2,8,4),(3,9,6),(4,10,1),(5,11,3),(6,12,7);

-- ---------- Pages ----------
INSERT INTO "PAGES" ("ID","NAME","CONTENT") VALUES
 (1,'O sanktuarium','<h2>Jasna Góra</h2><p>Sanktuarium Matki Bożej Częstochowskiej, prowadzone przez ojców paulinów od 1382 roku, co roku odwiedzają miliony pielgrzymów.</p><p>Na wzgórzu znajdują się <b>Bazylika</b>, <b>Kaplica Cudownego Obrazu</b>, muzea oraz wały dawnej twierdzy.</p><p><a href="https://www.jasnagora.com/transmisja/kaplica.m3u8">Transmisja z Kaplicy</a></p>'),
 (2,'Zasady zwiedzania','<h2>Prosimy</h2><ul><li>o stosowny strój i zachowanie ciszy w kaplicach,</li><li>o niefotografowanie podczas nabożeństw,</li><li>o zgłaszanie grup w Biurze Informacji.</li></ul>'),
 (3,'Godziny otwarcia','<h2>Muzea</h2><p>Skarbiec, Arsenał i Muzeum 600-lecia: codziennie 9:00–17:00.</p><h2>Kaplica Cudownego Obrazu</h2><p>Codziennie 5:00–21:30.</p>');

INSERT INTO "PAGES_IMAGES" ("ID") VALUES (1),(2);

INSERT INTO "PAGES_BUTTONS" ("ROWID","PAGE_ID","BUTTON_ID","PRIORITY") VALUES
 (1,1,4,10),
 (2,1,7,5),
 (3,2,1,10),
 (4,3,8,10);

-- ---------- Quests ----------
-- Quest 2 is a test quest: ACTIVE 0, listed only in tester mode (showQuestsTest, MObjects.getAllQuests(true)).
INSERT INTO "QUESTS" ("ID","NAME","DESCRIPTION","IMAGE","COORDINATES_ENCODED","PRIORITY","ACTIVE","CAN_RESET","VERIFY") VALUES
 (1,'Śladami obrony Jasnej Góry','Odwiedź miejsca związane z obroną klasztoru w 1655 roku, zeskanuj kody QR i odpowiedz na pytania.','quests/obrona.jpg','{bcuHsupsBkH{Jz@~H',10,1,1,0),
 (2,'Skarbiec – gra testowa','Wersja testowa gry po Skarbcu i Kaplicy.','quests/skarbiec.jpg','{icuHg~psB`@bC',0,0,1,1);

-- QRDATA = md5 of the QR text (JG-POINT-1 ... JG-POINT-5); DELTA in metres, 0 = location not checked
INSERT INTO "QUESTS_POINTS" ("ID","QUEST_ID","NAME","DESCRIPTION","HINT","LATITUDE","LONGITUDE","DELTA","QRDATA","IMAGE","ORDER") VALUES
 (1,1,'Ołtarz Polowy','Miejsce dawnego szańca.','Szukaj kodu przy schodach ołtarza.',50.81150,19.09610,50,'1d384f7c13d8e2a7e9b215eb12f94dea','quests/oltarz.jpg',1),
 (2,1,'Bastion św. Barbary','Najbardziej wysunięty bastion twierdzy.','Kod jest na tablicy przy wejściu na bastion.',50.81300,19.09800,50,'e655d015a15b695ba96ee4d897a4cf1a','quests/bastion.jpg',2),
 (3,1,'Arsenał','Tu przechowywano broń obrońców.','Kod znajdziesz w holu Arsenału.',50.81270,19.09640,0,'00414efbe211ad29fa1e93ced87c8ff6','quests/arsenal.jpg',3),
 (4,2,'Skarbiec','Sala wotów.','Kod przy kasie muzeum.',50.81262,19.09748,30,'3b688af02dbad594333e55269efe7032',NULL,1),
 (5,2,'Kaplica Cudownego Obrazu','Serce sanktuarium.','Kod przy wejściu do kaplicy.',50.81245,19.09682,30,'c42368c8a80cb65a98de93ecb4497803',NULL,2);

-- TYPE: 'select' (choose an answer) or 'fill' (type the answer into each ___ of the question, in the answers' order)
INSERT INTO "QUESTS_QUESTIONS" ("ID","QUEST_POINT_ID","TYPE","QUESTION","IMAGE","ORDER") VALUES
 (1,1,'select','W którym roku Szwedzi oblegali Jasną Górę?',NULL,1),
 (2,1,'fill','Obroną dowodził przeor o. Augustyn ___.',NULL,2),
 (3,2,'select','Ile bastionów otacza klasztor?',NULL,1),
 (4,3,'fill','Stoisz przy budynku, który nazywa się ___.',NULL,1),
 (5,4,'select','Co przechowuje się w Skarbcu?',NULL,1),
 (6,5,'fill','Cudowny Obraz koronowano koronami papieskimi w roku ___.',NULL,1);

-- select: the right answer has SCORE > 0; fill: ANSWER is the expected text
INSERT INTO "QUESTS_ANSWERS" ("ID","QUEST_QUESTION_ID","ANSWER","IMAGE","SCORE","ORDER") VALUES
 (1,1,'1410',NULL,0,1),
 (2,1,'1655',NULL,10,2),
 (3,1,'1772',NULL,0,3),
 (4,2,'Kordecki',NULL,10,1),
 (5,3,'Trzy',NULL,0,1),
 (6,3,'Cztery',NULL,10,2),
 (7,3,'Pięć',NULL,0,3),
 (8,4,'Arsenał',NULL,10,1),
 (9,5,'Wota i dary pielgrzymów',NULL,10,1),
 (10,5,'Zapasy żywności',NULL,0,2),
 (11,5,'Amunicję',NULL,0,3),
 (12,6,'1717',NULL,10,1);

-- MIN_SCORE: percent of the highest score; MAX_TIME: seconds; POINTS: quest point ids to visit; ON_FINISH 1: given when the quest ends
INSERT INTO "QUESTS_BADGES" ("ID","QUEST_ID","NAME","IMAGE","MIN_SCORE","MAX_TIME","POINTS","ON_FINISH","ACTIVE") VALUES
 (1,1,'Obrońca Jasnej Góry','badges/obronca.png',80,0,NULL,1,1),
 (2,1,'Szybki zwiadowca','badges/zwiadowca.png',0,1800,NULL,1,1),
 (3,1,'Strażnik wałów','badges/straznik.png',0,0,'1,2',0,1),
 (4,2,'Tester Skarbca','badges/tester.png',50,0,NULL,1,1);

-- ---------- Trails ----------
INSERT INTO "TRAILS_TYPE" ("ID","NAME") VALUES
 (1,'Piesze'),
 (2,'Modlitewne');

-- COORDINATES_ENCODED: Google encoded polyline of the route
INSERT INTO "TRAILS" ("ID","NAME","DESCRIPTION","COORDINATES_ENCODED","TIME","LENGTH","COLOR","LEVEL","TYPE","IMAGE","WWW","WWW_TITLE","PRIORITY","ACTIVE","DELETED") VALUES
 (1,'Droga Krzyżowa na Wałach','<p>Nabożeństwo przy stacjach w parku u stóp wałów.</p>','_acuH_ppsBdAwBf@_DSgEeA_D','1 h','0,8 km','#8E24AA',1,2,'trails/droga_krzyzowa.jpg','https://www.jasnagora.com','Więcej o Drodze Krzyżowej',1,1,0),
 (2,'Wokół Wzgórza Jasnogórskiego','<p>Spacer dookoła wałów z widokiem na bastiony.</p>','orcuHskpsBcBc[nKwLjMrIf@b[gJfJwLcG','45 min','2,1 km','#1E88E5',1,1,'trails/wokol_wzgorza.jpg',NULL,NULL,0,1,0),
 (3,'Aleją NMP do Starego Rynku','<p>Trasa przez centrum Częstochowy.</p>','_fcuH_nqsBf@od@z@wj@z@wj@jCsg@~Msg@','1 h 15 min','3,5 km','#43A047',2,1,'trails/aleja_nmp.jpg',NULL,NULL,0,1,0);

INSERT INTO "TRAILS_POINTS" ("ID","TRAIL_ID","LATITUDE","LONGITUDE","NAME","DESCRIPTION","AUDIO","IMAGE","NOTIFY_RANGE","ORDER","OBJECT_ID","AREA_ID","ACTIVE","BLOCKED") VALUES
 (1,1,50.81120,19.09520,'Stacja I – Jezus na śmierć skazany','<p>Początek Drogi Krzyżowej.</p>','https://guide-media.example/media/audio/droga_krzyzowa_stacja_1.mp3','trails/stacja_1.jpg',25,1,6,1,1,0),
 (2,1,50.81085,19.09580,'Stacja IV – Jezus spotyka swoją Matkę','<p>Jedna z najbardziej poruszających rzeźb.</p>','assets://droga_krzyzowa_stacja_4.mp3','trails/stacja_4.jpg',25,2,6,1,1,0),
 (3,1,50.81075,19.09760,'Stacja XII – Jezus umiera na krzyżu','<p>Centralna grupa rzeźb.</p>',NULL,'trails/stacja_12.jpg',25,3,6,1,1,0),
 (4,1,50.81110,19.09840,'Stacja XIV – Jezus złożony do grobu','<p>Zakończenie nabożeństwa.</p>',NULL,'trails/stacja_14.jpg',25,4,6,1,1,0),
 (5,2,50.81400,19.09450,'Dom Pielgrzyma','<p>Start spaceru.</p>',NULL,NULL,30,1,12,1,1,0),
 (6,2,50.81250,19.10120,'Brama Lubomirskich','<p>Główne wejście od strony Alei NMP.</p>',NULL,NULL,30,2,NULL,1,1,0),
 (7,2,50.81000,19.09500,'Park Podjasnogórski','<p>Widok na bastiony od południa.</p>',NULL,NULL,30,3,6,1,1,0),
 (8,3,50.81200,19.10000,'Początek Alei NMP','<p>Widok na wieżę jasnogórską.</p>',NULL,NULL,30,1,NULL,2,1,0),
 (9,3,50.81150,19.11300,'Aleja NMP','<p>Kamienice z XIX wieku.</p>',NULL,NULL,30,2,9,2,1,0),
 (10,3,50.80810,19.13300,'Stary Rynek','<p>Koniec trasy w najstarszej części miasta.</p>',NULL,NULL,30,3,NULL,2,1,0);

-- ---------- Push categories, comments ----------
INSERT INTO "PUSH_CATEGORY" ("ID","NAME") VALUES
 (1,'Aktualności sanktuarium'),
 (2,'Wydarzenia i uroczystości'),
 (3,'Pielgrzymki'),
 (4,'Gry terenowe');

-- MODULE 'object': comments on objects (ITEM_ID = object id); DELETED 1 is hidden
INSERT INTO "COMMENTS" ("ID","APP_ID","MODULE","ITEM_ID","APPUSER_ID","ADDED","MODIFIED","AUTHOR","APPUSER_NAME","TEXT","SCORE","DELETED") VALUES
 (1,1,'object',1,101,CAST(strftime('%s','now','-5 days') AS INTEGER)*1000,NULL,'Maria K.','maria.k','Przepiękne wnętrze, warto przyjść wcześnie rano.',5,0),
 (2,1,'object',1,102,CAST(strftime('%s','now','-2 days') AS INTEGER)*1000,CAST(strftime('%s','now','-1 days') AS INTEGER)*1000,'Tomasz','tomek_pielgrzym','Wejście na wieżę robi ogromne wrażenie.',4,0),
 (3,1,'object',2,103,CAST(strftime('%s','now','-1 days') AS INTEGER)*1000,NULL,'Anna z Krakowa','ania','Odsłonięcie Obrazu o 6:00 – niezapomniane przeżycie.',5,0),
 (4,1,'object',1,104,CAST(strftime('%s','now','-10 days') AS INTEGER)*1000,NULL,'Gość','gosc','Komentarz usunięty przez moderatora.',1,1);
