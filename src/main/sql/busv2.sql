-- Sample of the bundled bus database (asset busv2.bin). Remake: see README.
CREATE TABLE service (_id INTEGER PRIMARY KEY, code TEXT, source TEXT, destination TEXT);
CREATE TABLE bus_stop (_id INTEGER PRIMARY KEY, road TEXT, name TEXT, code TEXT);
CREATE TABLE route (service_id INTEGER, bus_stop_id INTEGER, distance REAL);
CREATE TABLE bookmark (service_id INTEGER);

INSERT INTO service VALUES
  (1, '10', 'Kent Ridge Ter', 'Tampines Int'),
  (2, '10', 'Tampines Int', 'Kent Ridge Ter'),
  (3, '105', 'Serangoon Int', 'Shenton Way Ter'),
  (4, '2', 'Changi Village Ter', 'New Bridge Rd Ter'),
  (5, '2', 'New Bridge Rd Ter', 'Changi Village Ter'),
  (6, '36', 'Tomlinson Rd', ''),
  (7, '7', 'Bedok Int', 'Clementi Int'),
  (8, '961M', 'Woodlands Int', 'Bugis Stn');

INSERT INTO bus_stop VALUES
  (1, 'Kent Ridge Cres', 'Kent Ridge Ter', '18331'),
  (2, 'Orchard Rd', 'Orchard Stn', '09047'),
  (3, 'Victoria St', 'Bugis Stn', '01113'),
  (4, 'Tampines Ave 5', 'Tampines Int', '75009'),
  (5, 'Serangoon Ctrl', 'Serangoon Int', '66009'),
  (6, 'Shenton Way', 'Shenton Way Ter', '03239'),
  (7, 'Changi Village Rd', 'Changi Village Ter', '99009'),
  (8, 'Bedok North Dr', 'Bedok Int', '84009'),
  (9, 'New Bridge Rd', 'New Bridge Rd Ter', '05049'),
  (10, 'Tomlinson Rd', 'Opp Four Seasons Hotel', '13029'),
  (11, 'Commonwealth Ave West', 'Clementi Int', '17009'),
  (12, 'Woodlands Sq', 'Woodlands Int', '46009');

-- Rows are not in route order on purpose: the app orders them by distance.
INSERT INTO route VALUES
  (1, 4, 24.6), (1, 1, 0.0), (1, 3, 10.1), (1, 2, 8.4),
  (2, 4, 0.0), (2, 3, 14.2), (2, 2, 16.0), (2, 1, 24.9),
  (3, 5, 0.0), (3, 3, 9.3), (3, 6, 12.5),
  (4, 7, 0.0), (4, 8, 10.2), (4, 3, 22.0), (4, 9, 24.3),
  (5, 9, 0.0), (5, 3, 2.1), (5, 8, 14.0), (5, 7, 24.2),
  (6, 10, 0.0), (6, 2, 1.2), (6, 3, 3.5),
  (7, 8, 0.0), (7, 3, 12.8), (7, 2, 14.9), (7, 11, 25.3),
  (8, 12, 0.0), (8, 2, 20.1), (8, 3, 22.4);
